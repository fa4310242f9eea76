/*
 * Stateless Dagger factory shared as one static INSTANCE; each get() still builds a new
 * IdleTracker.
 */
package com.rentanex.common.rx;

import dagger.internal.Factory;

public final class IdleTracker_Factory implements Factory<IdleTracker> {
    private static final IdleTracker_Factory INSTANCE = new IdleTracker_Factory();

    @Override
    public IdleTracker get() {
        return provideInstance();
    }

    public static IdleTracker provideInstance() {
        return new IdleTracker();
    }

    public static IdleTracker_Factory create() {
        return INSTANCE;
    }
}
