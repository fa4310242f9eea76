/*
 * Builds LogicalUnitStore objects for Dagger from an RxShell and Preferences. create() wraps the
 * two providers in a new factory. get() and the static newInstance() take one value from each
 * provider on every call and pass them to the store's constructor, so each get() returns a
 * separate store.
 */
package com.rentanex.drivedroid.components.logicalunit;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogicalUnitStore_Factory implements Factory<LogicalUnitStore> {
  private final Provider<RxShell> rxShellProvider;

  private final Provider<Preferences> preferencesProvider;

  public LogicalUnitStore_Factory(Provider<RxShell> rxShellProvider,
      Provider<Preferences> preferencesProvider) {
    this.rxShellProvider = rxShellProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LogicalUnitStore get() {
    return newInstance(rxShellProvider, preferencesProvider);
  }

  public static LogicalUnitStore_Factory create(Provider<RxShell> rxShellProvider,
      Provider<Preferences> preferencesProvider) {
    return new LogicalUnitStore_Factory(rxShellProvider, preferencesProvider);
  }

  public static LogicalUnitStore newInstance(Provider<RxShell> rxShellProvider,
      Provider<Preferences> preferencesProvider) {
    // The shell is resolved before the preferences, in the constructor's argument order.
    return new LogicalUnitStore(rxShellProvider.get(), preferencesProvider.get());
  }
}
