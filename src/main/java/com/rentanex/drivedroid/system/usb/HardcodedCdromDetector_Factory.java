/*
 * Dagger factory that builds a HardcodedCdromDetector from three injected providers. get()
 * delegates to createInstance(), which asks each provider for its value at call time, so every
 * get() constructs a new detector rather than reusing one.
 */
package com.rentanex.drivedroid.system.usb;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HardcodedCdromDetector_Factory implements Factory<HardcodedCdromDetector> {
    private final Provider<RxShell> rxShellProvider;

    private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

    private final Provider<Preferences> preferencesProvider;

    @Override public HardcodedCdromDetector get() {
        return createInstance();
    }

    public HardcodedCdromDetector_Factory(Provider<RxShell> rxShellProvider,
    Provider<LogicalUnitStore> logicalUnitStoreProvider,
    Provider<Preferences> preferencesProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
        // accepted here and fails later in createInstance().
        assert rxShellProvider != null;
        this.rxShellProvider = rxShellProvider;
        assert logicalUnitStoreProvider != null;
        this.logicalUnitStoreProvider = logicalUnitStoreProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public HardcodedCdromDetector createInstance() {
        return new HardcodedCdromDetector(rxShellProvider.get(), logicalUnitStoreProvider.get(), preferencesProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor, returning the factory typed as the Factory
     * interface.
     */
    public static Factory<HardcodedCdromDetector> create(Provider<RxShell> rxShellProvider,
    Provider<LogicalUnitStore> logicalUnitStoreProvider,
    Provider<Preferences> preferencesProvider) {
        return new HardcodedCdromDetector_Factory(rxShellProvider, logicalUnitStoreProvider, preferencesProvider);
    }
}
