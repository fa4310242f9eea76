/*
 * Dagger factory that builds a DeferredRxShell from a ShellFactory obtained through its provider.
 * get() delegates to the static provideInstance, so each call asks the provider again and creates
 * a new DeferredRxShell; create() only wraps the provider in a new factory.
 */
package com.rentanex.common.root;

import com.rentanex.shell.ShellFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeferredRxShell_Factory implements Factory<DeferredRxShell> {
    private final Provider<ShellFactory> shellFactoryProvider;

    public DeferredRxShell_Factory(Provider<ShellFactory> shellFactoryProvider) {

        this.shellFactoryProvider = shellFactoryProvider;
    }

    @Override
    public DeferredRxShell get() {
        return provideInstance(shellFactoryProvider);
    }

    public static DeferredRxShell provideInstance(Provider<ShellFactory> shellFactoryProvider) {
        return new DeferredRxShell(shellFactoryProvider.get());
    }

    public static DeferredRxShell_Factory create(Provider<ShellFactory> shellFactoryProvider) {
        return new DeferredRxShell_Factory(shellFactoryProvider);
    }
}
