/*
 * Builds DeviceStatusViewModelStore instances from three providers: a logical unit store, a
 * logical unit state store and an image view-model store. get delegates to createStore, which
 * passes the held providers to the static provideInstance, where each provider's get is called
 * once and the results go to the store's constructor in that order. The static create wraps a set
 * of providers in a new factory without building any store.
 */
package com.rentanex.drivedroid.components.devices;

import com.rentanex.drivedroid.components.images.ImageViewModelStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceStatusViewModelStore_Factory implements Factory<DeviceStatusViewModelStore> {
  private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

  private final Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  private final Provider<ImageViewModelStore> imageViewModelStoreProvider;

  public DeviceStatusViewModelStore_Factory(
      Provider<LogicalUnitStore> logicalUnitStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<ImageViewModelStore> imageViewModelStoreProvider) {
    this.logicalUnitStoreProvider = logicalUnitStoreProvider;
    this.logicalUnitStateStoreProvider = logicalUnitStateStoreProvider;
    this.imageViewModelStoreProvider = imageViewModelStoreProvider;
  }

  @Override
  public DeviceStatusViewModelStore get() {
    // Each call builds a new store; no instance is cached here.
    return createStore();
  }

  public DeviceStatusViewModelStore createStore() {
    return provideInstance(logicalUnitStoreProvider, logicalUnitStateStoreProvider, imageViewModelStoreProvider);
  }

  /**
   * Static so a store can be built from providers without holding a factory; providers are read in
   * argument order.
   */
  public static DeviceStatusViewModelStore provideInstance(
      Provider<LogicalUnitStore> logicalUnitStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<ImageViewModelStore> imageViewModelStoreProvider) {
    return new DeviceStatusViewModelStore(logicalUnitStoreProvider.get(), logicalUnitStateStoreProvider.get(), imageViewModelStoreProvider.get());
  }

  public static DeviceStatusViewModelStore_Factory create(
      Provider<LogicalUnitStore> logicalUnitStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<ImageViewModelStore> imageViewModelStoreProvider) {
    return new DeviceStatusViewModelStore_Factory(logicalUnitStoreProvider, logicalUnitStateStoreProvider, imageViewModelStoreProvider);
  }

}
