/*
 * Dagger factory that produces IO instances from an RxPermissions provider. Each get() goes
 * through provideInstance, which fetches RxPermissions from the provider and constructs a new IO;
 * create() returns a new factory holding that provider.
 */
package com.rentanex.common.rx;

import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IO_Factory implements Factory<IO> {
    private final Provider<RxPermissions> rxPermissionsProvider;

    public IO_Factory(Provider<RxPermissions> rxPermissionsProvider) {

        this.rxPermissionsProvider = rxPermissionsProvider;
    }

    @Override
    public IO get() {
        return provideInstance(rxPermissionsProvider);
    }

    public static IO provideInstance(Provider<RxPermissions> rxPermissionsProvider) {
        return new IO(rxPermissionsProvider.get());
    }

    public static IO_Factory create(Provider<RxPermissions> rxPermissionsProvider) {
        return new IO_Factory(rxPermissionsProvider);
    }
}
