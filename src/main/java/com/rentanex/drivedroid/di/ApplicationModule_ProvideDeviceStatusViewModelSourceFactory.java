/*
 * Builds a DeviceStatusViewModelStore by calling ApplicationModule's
 * provideDeviceStatusViewModelSource with a logical unit store, a logical unit state store and an
 * image store taken from providers. The constructor or create keeps the module and the providers.
 * Each get call reads the three providers and calls the module method again, so this class caches
 * nothing by itself.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.components.devices.DeviceStatusViewModelStore;
import com.rentanex.drivedroid.components.images.sources.ImageStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceStatusViewModelSourceFactory
    implements Factory<DeviceStatusViewModelStore> {
  private final ApplicationModule module;

  private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

  private final Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  private final Provider<ImageStore> imageStoreProvider;

  public ApplicationModule_ProvideDeviceStatusViewModelSourceFactory(
      ApplicationModule module,
      Provider<LogicalUnitStore> logicalUnitStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<ImageStore> imageStoreProvider) {
    assert module != null;
    this.module = module;
    assert logicalUnitStoreProvider != null;
    this.logicalUnitStoreProvider = logicalUnitStoreProvider;
    assert logicalUnitStateStoreProvider != null;
    this.logicalUnitStateStoreProvider = logicalUnitStateStoreProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
  }

  @Override public DeviceStatusViewModelStore get() {  
    // Java evaluates arguments left to right, so the three providers are read in order before the
    // module method runs. A null result makes Preconditions.checkNotNull throw a
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideDeviceStatusViewModelSource(
            logicalUnitStoreProvider.get(), logicalUnitStateStoreProvider.get(), imageStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor; because a Dagger Factory is also a Provider, the result can
   * serve as a provider for other factories.
   */
  public static Factory<DeviceStatusViewModelStore> create(ApplicationModule module, Provider<LogicalUnitStore> logicalUnitStoreProvider, Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider, Provider<ImageStore> imageStoreProvider) {  
    return new ApplicationModule_ProvideDeviceStatusViewModelSourceFactory(module, logicalUnitStoreProvider, logicalUnitStateStoreProvider, imageStoreProvider);
  }
}
