/*
 * Dagger factory for DPackage. Each get() passes through createInstance() and newInstance(), which
 * resolve the Context provider at call time and construct a new DPackage with that Context.
 */
package com.rentanex.drivedroid.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DPackage_Factory implements Factory<DPackage> {
    public DPackage_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DPackage get() {
        return this.createInstance();
    }

    public DPackage createInstance() {
        return newInstance(this.contextProvider);
    }

    /**
     * Callable without a factory instance when a Context provider is already at hand.
     */
    public static DPackage newInstance(Provider<Context> contextProvider) {
        return new DPackage(contextProvider.get());
    }

    public static DPackage_Factory create(Provider<Context> contextProvider) {
        return new DPackage_Factory(contextProvider);
    }

    private final Provider<Context> contextProvider;
}
