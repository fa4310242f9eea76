/*
 * Adapts RootModule.provideLogicalUnitSource to Dagger's Factory interface. It holds the module
 * instance plus RxShell and Preferences providers. Each get() resolves both dependencies, calls
 * the module method and returns its LogicalUnitStore. A null result is refused with a
 * NullPointerException carrying the message shown, because the binding is not marked nullable.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for methods annotated with {@link Provides}.
 */
public final class RootModule_ProvideLogicalUnitSourceFactory implements Factory<LogicalUnitStore> {
  private final RootModule module;

  private final Provider<RxShell> rxShellProvider;

  private final Provider<Preferences> preferencesProvider;

  public RootModule_ProvideLogicalUnitSourceFactory(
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
  public LogicalUnitStore get() {
    // Both dependencies are resolved before the module method runs, RxShell first and then
    // Preferences, on every call, with no caching in this class.
    return Preconditions.checkNotNull(
        module.provideLogicalUnitSource(rxShellProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogicalUnitStore> create(
      RootModule module,
      Provider<RxShell> rxShellProvider,
      Provider<Preferences> preferencesProvider) {
    return new RootModule_ProvideLogicalUnitSourceFactory(
        module, rxShellProvider, preferencesProvider);
  }
}
