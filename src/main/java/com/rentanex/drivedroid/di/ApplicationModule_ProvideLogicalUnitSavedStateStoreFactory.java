/*
 * Turns an AndroidLogicalUnitSavedStateStore into the LogicalUnitSavedStateStore type through
 * ApplicationModule.provideLogicalUnitSavedStateStore. The concrete store is taken from
 * storeProvider on every get(). Consumers therefore depend only on the interface, while the
 * Android implementation is chosen here.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.system.usb.AndroidLogicalUnitSavedStateStore;
import com.rentanex.drivedroid.system.usb.LogicalUnitSavedStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLogicalUnitSavedStateStoreFactory implements Factory<LogicalUnitSavedStateStore> {
  private final ApplicationModule module;
  private final Provider<AndroidLogicalUnitSavedStateStore> storeProvider;

  public ApplicationModule_ProvideLogicalUnitSavedStateStoreFactory(ApplicationModule module,
      Provider<AndroidLogicalUnitSavedStateStore> storeProvider) {  
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  /**
   * The module's return value is checked for null. A null raises a NullPointerException with the
   * text below instead of being handed to consumers.
   */
  @Override
  public LogicalUnitSavedStateStore get() {  
    return Preconditions.checkNotNull(
        module.provideLogicalUnitSavedStateStore(storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards the module and store provider to the constructor.
   */
  public static Factory<LogicalUnitSavedStateStore> create(
      ApplicationModule module, Provider<AndroidLogicalUnitSavedStateStore> storeProvider) {  
    return new ApplicationModule_ProvideLogicalUnitSavedStateStoreFactory(module, storeProvider);
  }
}
