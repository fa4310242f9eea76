/*
 * Shares one lazily created Destroyable through counted Reference handles: getReference creates it
 * when absent and bumps the count, and release, reached via Reference.destroy, destroys it at zero
 * so the next getReference recreates it.
 */
package com.rentanex.drivedroid;

import com.rentanex.drivedroid.common.Destroyable;

public abstract class RecreatableInstance<T extends Destroyable> implements  Instance<T> {
    private T instance = null;
    private int refCount = 0;

    @Override
    public synchronized Reference<T> getReference() {
        if (instance == null) {
            // (re-)create instance
            instance = create();
        }

        refCount += 1;
        return new Reference<>(this);
    }

    @Override
    public synchronized T get() {
        return instance;
    }

    @Override
    public synchronized void release() {
        refCount -= 1;
        // Example: two references give count 2; one release leaves 1 and keeps the object, the
        // second reaches 0 and destroys it.
        if (refCount == 0) {
            instance.destroy();
            instance = null;
        } else if (refCount < 0) {
            throw new RuntimeException("Unreferenced twice!");
        }
    }

    protected abstract T create();
}
