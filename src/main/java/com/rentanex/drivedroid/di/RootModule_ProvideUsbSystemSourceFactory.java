/*
 * Adapts RootModule.provideUsbSystemSource, which yields a UsbSystemStore, to Dagger's Factory
 * interface. Each get() resolves an RxShell and Preferences from the held providers, passes them
 * to the module method and returns the result after checking it is non-null. It mirrors the
 * logical-unit factory in this package, differing only in the module method it calls and the type
 * it returns.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for methods annotated with {@link Provides}.
 */
public final class RootModule_ProvideUsbSystemSourceFactory implements Factory<UsbSystemStore> {
  private final RootModule module;

  private final Provider<RxShell> rxShellProvider;

  private final Provider<Preferences> preferencesProvider;

  public RootModule_ProvideUsbSystemSourceFactory(
      RootModule module,
      Provider<RxShell> rxShellProvider,
      Provider<Preferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert rxShellProvider != null;
    this.rxShellProvider = rxShellProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UsbSystemStore get() {
    // Resolves RxShell, then Preferences, on every call; a null result raises a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideUsbSystemSource(rxShellProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsbSystemStore> create(
      RootModule module,
      Provider<RxShell> rxShellProvider,
      Provider<Preferences> preferencesProvider) {
    return new RootModule_ProvideUsbSystemSourceFactory(
        module, rxShellProvider, preferencesProvider);
  }
}
