/*
 * Binds the LogicalUnitSavedStateStore interface by passing an AndroidLogicalUnitSavedStateStore,
 * taken from storeProvider, through ApplicationModule.provideLogicalUnitSavedStateStore. Consumers
 * ask for the interface, while the concrete store is built by its own binding. get() resolves the
 * concrete store and calls the overload that makes the null-checked module call.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.system.usb.AndroidLogicalUnitSavedStateStore;
import com.rentanex.drivedroid.system.usb.LogicalUnitSavedStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLogicalUnitSavedStateStore$app_paidReleaseFactory implements Factory<LogicalUnitSavedStateStore> {
  private final ApplicationModule module;

  /**
   * The concrete store is resolved on every get(), so whether callers share one instance depends
   * on how that binding is scoped.
   */
  private final Provider<AndroidLogicalUnitSavedStateStore> storeProvider;

  public ApplicationModule_ProvideLogicalUnitSavedStateStore$app_paidReleaseFactory(
      ApplicationModule module, Provider<AndroidLogicalUnitSavedStateStore> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public LogicalUnitSavedStateStore get() {
    return provide(module, storeProvider);
  }

  public static LogicalUnitSavedStateStore provide(ApplicationModule module,
      Provider<AndroidLogicalUnitSavedStateStore> storeProvider) {
    // The concrete store is resolved before the module is called, so an error while building it
    // surfaces here and the module method is not reached.
    return provide(module, storeProvider.get());
  }

  public static ApplicationModule_ProvideLogicalUnitSavedStateStore$app_paidReleaseFactory create(
      ApplicationModule module,
      Provider<AndroidLogicalUnitSavedStateStore> storeProvider) {
    return new ApplicationModule_ProvideLogicalUnitSavedStateStore$app_paidReleaseFactory(module, storeProvider);
  }

  public static LogicalUnitSavedStateStore provide(ApplicationModule module,
      AndroidLogicalUnitSavedStateStore store) {
    // Only the reference returned by the module is checked: a null throws a NullPointerException
    // with this message, and a non-null store is returned unchanged.
    return Preconditions.checkNotNull(module.provideLogicalUnitSavedStateStore(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
