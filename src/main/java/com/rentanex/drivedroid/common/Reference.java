/*
 * Gives a caller one handle on a shared Instance and releases it once on destroy.
 */
package com.rentanex.drivedroid.common;

public class Reference<T extends Destroyable> implements Destroyable {
    private boolean destroyed;
    private Instance<T> instance;

    public Reference(Instance<T> instance) {
        this.instance = instance;
        this.destroyed = false;
    }

    /**
     * Throws after destroy, so a released handle cannot reach the value again.
     */
    public T get() {
        if (destroyed) throw new RuntimeException("Reference is destroyed");
        return instance.get();
    }

    @Override
    public void destroy() {
        if (destroyed) throw new RuntimeException("Reference was destroyed!");
        // Release happens before the flag is set, so if release throws the reference stays usable
        // and destroy can be called again.
        instance.release();
        destroyed = true;
    }
}
