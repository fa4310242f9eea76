/*
 * Exposes RootModule.provideUsbHostStore to Dagger as a Factory. The module and the providers for
 * Context, Preferences and IO are stored at construction. get() resolves all three in that order,
 * hands them to the module and returns the UsbHostStore after a non-null check. Which IO
 * implementation arrives depends on the graph's bindings, not on this class.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.usb.UsbHostStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for methods annotated with {@link Provides}.
 */
public final class RootModule_ProvideUsbHostStoreFactory implements Factory<UsbHostStore> {
  private final RootModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<IO> ioProvider;

  public RootModule_ProvideUsbHostStoreFactory(
      RootModule module,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IO> ioProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
  }

  @Override
  public UsbHostStore get() {
    // A null from the module raises a NullPointerException with the message below, so the failure
    // shows up here rather than in a class that depends on the store.
    return Preconditions.checkNotNull(
        module.provideUsbHostStore(contextProvider.get(), preferencesProvider.get(), ioProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsbHostStore> create(
      RootModule module,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IO> ioProvider) {
    return new RootModule_ProvideUsbHostStoreFactory(
        module, contextProvider, preferencesProvider, ioProvider);
  }
}
