/*
 * Dagger factory that builds RootIO from an RxShell provider; get() calls provideInstance, which
 * fetches a shell from the provider each time and wraps it in a new RootIO.
 */
package com.rentanex.common.rx;

import com.rentanex.common.root.RxShell;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootIO_Factory implements Factory<RootIO> {
    private final Provider<RxShell> rxShellProvider;

    public RootIO_Factory(Provider<RxShell> rxShellProvider) {
        this.rxShellProvider = rxShellProvider;
    }

    @Override
    public RootIO get() {
        return provideInstance(rxShellProvider);
    }

    public static RootIO provideInstance(Provider<RxShell> rxShellProvider) {
        return new RootIO(rxShellProvider.get());
    }

    public static RootIO_Factory create(Provider<RxShell> rxShellProvider) {
        return new RootIO_Factory(rxShellProvider);
    }
}
