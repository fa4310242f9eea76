/*
 * Supplies the Observable of DeviceCompatibilityEntry items that ApplicationModule derives from a
 * DeviceCompatibilityStore. get() resolves the store from storeProvider and passes it to
 * provideDeviceCompatibilityObservable, and the returned Observable is null-checked before it
 * reaches the caller. Nothing here subscribes, so no entries are fetched until a consumer
 * subscribes.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry;
import com.rentanex.drivedroid.components.wizard.sources.DeviceCompatibilityStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Observable;

public final class ApplicationModule_ProvideAndroidDeviceEntries$app_paidReleaseFactory implements Factory<Observable<DeviceCompatibilityEntry>> {
  private final ApplicationModule module;

  /**
   * This provider is asked for a store on each get(), so repeated calls may pass different stores
   * unless the binding is scoped.
   */
  private final Provider<DeviceCompatibilityStore> storeProvider;

  public ApplicationModule_ProvideAndroidDeviceEntries$app_paidReleaseFactory(ApplicationModule module,
      Provider<DeviceCompatibilityStore> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public Observable<DeviceCompatibilityEntry> get() {
    return provide(module, storeProvider);
  }

  public static Observable<DeviceCompatibilityEntry> provide(ApplicationModule module,
      Provider<DeviceCompatibilityStore> storeProvider) {
    // Resolving the store is the only work done before the module call; the store-taking overload
    // can be called directly when a store is already at hand.
    return provide(module, storeProvider.get());
  }

  public static ApplicationModule_ProvideAndroidDeviceEntries$app_paidReleaseFactory create(
      ApplicationModule module, Provider<DeviceCompatibilityStore> storeProvider) {
    return new ApplicationModule_ProvideAndroidDeviceEntries$app_paidReleaseFactory(module, storeProvider);
  }

  public static Observable<DeviceCompatibilityEntry> provide(ApplicationModule module,
      DeviceCompatibilityStore store) {
    // Only the Observable reference is checked for null; what it emits, and any errors it signals,
    // are left to the module method and its subscribers.
    return Preconditions.checkNotNull(module.provideDeviceCompatibilityObservable(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
