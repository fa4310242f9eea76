/*
 * Supplies a LogicalUnitStore by passing a RootIO and the Preferences from providers to
 * ApplicationModule's provideLogicalUnitSource, once per get call.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.rx.RootIO;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLogicalUnitSourceFactory
    implements Factory<LogicalUnitStore> {
  private final ApplicationModule module;

  private final Provider<RootIO> rootIOProvider;

  private final Provider<Preferences> preferencesProvider;

  public ApplicationModule_ProvideLogicalUnitSourceFactory(
      ApplicationModule module,
      Provider<RootIO> rootIOProvider,
      Provider<Preferences> preferencesProvider) {
    // These asserts guard against null arguments only when assertions are enabled; without them a
    // null provider shows up as a NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert rootIOProvider != null;
    this.rootIOProvider = rootIOProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override public LogicalUnitStore get() {  
    // The rootIO provider is read before the preferences provider, and a null module result is
    // rejected with the message below.
    return Preconditions.checkNotNull(
        module.provideLogicalUnitSource(rootIOProvider.get(), preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogicalUnitStore> create(
      ApplicationModule module,
      Provider<RootIO> rootIOProvider,
      Provider<Preferences> preferencesProvider) {  
    return new ApplicationModule_ProvideLogicalUnitSourceFactory(
        module, rootIOProvider, preferencesProvider);
  }
}
