/*
 * Produces an Observable of DeviceCompatibilityEntry items by passing a DeviceCompatibilityStore
 * from its provider into ApplicationModule.provideDeviceCompatibilityObservable. Only the
 * Observable object must be non-null: whether it emits entries, or none, is up to the module and
 * the store. Every get() resolves the store again and asks the module again.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry;
import com.rentanex.drivedroid.components.wizard.sources.DeviceCompatibilityStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Observable;

public final class ApplicationModule_ProvideAndroidDeviceEntriesFactory implements Factory<Observable<DeviceCompatibilityEntry>> {
  private final ApplicationModule module;
  private final Provider<DeviceCompatibilityStore> androidDeviceInfoSourceProvider;

  public ApplicationModule_ProvideAndroidDeviceEntriesFactory(ApplicationModule module,
      Provider<DeviceCompatibilityStore> androidDeviceInfoSourceProvider) {  
    assert module != null;
    this.module = module;
    assert androidDeviceInfoSourceProvider != null;
    this.androidDeviceInfoSourceProvider = androidDeviceInfoSourceProvider;
  }

  /**
   * The null check covers only the returned Observable. Items it emits later are not inspected
   * here.
   */
  @Override
  public Observable<DeviceCompatibilityEntry> get() {  
    return Preconditions.checkNotNull(
        module.provideDeviceCompatibilityObservable(androidDeviceInfoSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards both arguments to the constructor unchanged.
   */
  public static Factory<Observable<DeviceCompatibilityEntry>> create(
      ApplicationModule module,
      Provider<DeviceCompatibilityStore> androidDeviceInfoSourceProvider) {  
    return new ApplicationModule_ProvideAndroidDeviceEntriesFactory(module, androidDeviceInfoSourceProvider);
  }
}
