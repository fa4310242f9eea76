/*
 * Wraps one counted hold on an Instance; destroy releases it exactly once, after which get and a
 * second destroy both throw, so each reference causes at most one release.
 */
package com.rentanex.drivedroid;

import com.rentanex.drivedroid.common.Destroyable;

public class Reference<T extends Destroyable> implements Destroyable {

    private Instance<T> instance;
    private boolean destroyed;

    public Reference(Instance<T> instance) {
        this.instance = instance;
        destroyed = false;
    }

    public T get() {
        if (destroyed) {
            throw new RuntimeException("Reference is destroyed");
        }

        return instance.get();
    }

    @Override
    public void destroy() {
        if (destroyed) {
            throw new RuntimeException("Reference was destroyed!");
        }

        instance.release();

        destroyed = true;
    }
}
