/*
 * Builds a DeviceCompatibilityStore for Dagger by taking an RxHttp from the held provider and
 * passing it to the store's constructor.
 */
package com.rentanex.drivedroid.components.wizard.sources;

import com.rentanex.common.rx.RxHttp;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceCompatibilityStore_Factory implements Factory<DeviceCompatibilityStore> {
  private final Provider<RxHttp> rxHttpProvider;

  public DeviceCompatibilityStore_Factory(Provider<RxHttp> rxHttpProvider) {
    this.rxHttpProvider = rxHttpProvider;
  }

  @Override
  public DeviceCompatibilityStore get() {
    return provide(rxHttpProvider);
  }

  public static DeviceCompatibilityStore provide(Provider<RxHttp> rxHttpProvider) {
    // Each call constructs a new store, but whether those stores share one RxHttp depends on how
    // rxHttpProvider is bound.
    return new DeviceCompatibilityStore(rxHttpProvider.get());
  }

  public static DeviceCompatibilityStore_Factory create(Provider<RxHttp> rxHttpProvider) {
    return new DeviceCompatibilityStore_Factory(rxHttpProvider);
  }
}
