/*
 * Builds a UsbSystemStore for injection from an RxShell and a Preferences, resolving both
 * providers on each get() and passing them to RootModule.provideUsbSystemStore. The path runs
 * get(), getValue(), the static provideInstance(), then the static provideUsbSystemStore(), which
 * throws NullPointerException when the module returns null. Only final references set at
 * construction are kept.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RootModule_ProvideUsbSystemStore$app_paidReleaseFactory
  implements Factory<UsbSystemStore>
{
  private final RootModule module;
  private final Provider<RxShell> rxShellProvider;
  private final Provider<Preferences> preferencesProvider;
  
  public RootModule_ProvideUsbSystemStore$app_paidReleaseFactory(RootModule paramRootModule, Provider<RxShell> paramProvider, Provider<Preferences> paramProvider2)
  {
    this.module = paramRootModule;
    this.rxShellProvider = paramProvider;
    this.preferencesProvider = paramProvider2;
  }
  
  @Override
  public UsbSystemStore get()
  {
    return getValue();
  }
  
  public UsbSystemStore getValue()
  {
    return provideInstance(this.module, this.rxShellProvider, this.preferencesProvider);
  }
  
  public static UsbSystemStore provideInstance(RootModule paramRootModule, Provider<RxShell> paramProvider, Provider<Preferences> paramProvider2)
  {
    // The RxShell provider is resolved first, so if it throws, the preferences provider is never
    // called and the module is never reached.
    return provideUsbSystemStore(paramRootModule, paramProvider.get(), paramProvider2.get());
  }
  
  public static RootModule_ProvideUsbSystemStore$app_paidReleaseFactory create(RootModule paramRootModule, Provider<RxShell> paramProvider, Provider<Preferences> paramProvider2)
  {
    return new RootModule_ProvideUsbSystemStore$app_paidReleaseFactory(paramRootModule, paramProvider, paramProvider2);
  }
  
  public static UsbSystemStore provideUsbSystemStore(RootModule paramRootModule, RxShell paramRxShell, Preferences paramPreferences)
  {
    // Static, so component code holding already-resolved arguments can skip the providers and call
    // the module through this null check.
    return Preconditions.checkNotNull(paramRootModule.provideUsbSystemStore(paramRxShell, paramPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
