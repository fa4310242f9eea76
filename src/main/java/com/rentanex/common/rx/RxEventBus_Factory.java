/*
 * Stateless Dagger factory shared as one static INSTANCE; each get() returns a newly built
 * RxEventBus, which needs no dependencies.
 */
package com.rentanex.common.rx;

import dagger.internal.Factory;

public final class RxEventBus_Factory implements Factory<RxEventBus> {
    private static final RxEventBus_Factory INSTANCE = new RxEventBus_Factory();
    @Override
    public RxEventBus get() {
        return provideInstance();
    }

    public static RxEventBus provideInstance() {
        return new RxEventBus();
    }

    public static RxEventBus_Factory create() {
        return INSTANCE;
    }
}
