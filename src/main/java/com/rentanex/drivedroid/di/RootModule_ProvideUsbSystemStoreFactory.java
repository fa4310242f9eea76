/*
 * Builds a UsbSystemStore from an RxShell and a Preferences instance, each from its own provider,
 * and passes them to RootModule.provideUsbSystemStore.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RootModule_ProvideUsbSystemStoreFactory implements Factory<UsbSystemStore> {
  private final RootModule module;
  private final Provider<RxShell> rxShellProvider;
  private final Provider<Preferences> preferencesProvider;

  public RootModule_ProvideUsbSystemStoreFactory(RootModule module,
      Provider<RxShell> rxShellProvider, Provider<Preferences> preferencesProvider) {  
    assert module != null;
    this.module = module;
    assert rxShellProvider != null;
    this.rxShellProvider = rxShellProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Both providers are resolved on every get(), the RxShell before the Preferences, since Java
   * evaluates arguments left to right. If the RxShell provider throws, the Preferences provider is
   * never asked. No store is cached, and a null result throws a NullPointerException.
   */
  @Override
  public UsbSystemStore get() {  
    return Preconditions.checkNotNull(
        module.provideUsbSystemStore(rxShellProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards the module and both providers to the constructor.
   */
  public static Factory<UsbSystemStore> create(RootModule module,
      Provider<RxShell> rxShellProvider, Provider<Preferences> preferencesProvider) {  
    return new RootModule_ProvideUsbSystemStoreFactory(module, rxShellProvider, preferencesProvider);
  }
}
