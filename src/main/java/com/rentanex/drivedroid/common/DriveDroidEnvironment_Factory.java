/*
 * Factory for DriveDroidEnvironment that needs no inputs, so create() hands out one shared static
 * instance. get() still constructs a new environment on every call and caches nothing.
 */
package com.rentanex.drivedroid.common;

import dagger.internal.Factory;

public final class DriveDroidEnvironment_Factory implements Factory<DriveDroidEnvironment> {
    @Override
    public DriveDroidEnvironment get() {
        return this.createInstance();
    }

    public DriveDroidEnvironment createInstance() {
        return newInstance();
    }

    public static DriveDroidEnvironment newInstance() {
        return new DriveDroidEnvironment();
    }

    public static DriveDroidEnvironment_Factory create() {
        return INSTANCE;
    }

    private static final DriveDroidEnvironment_Factory INSTANCE = new DriveDroidEnvironment_Factory();
}
