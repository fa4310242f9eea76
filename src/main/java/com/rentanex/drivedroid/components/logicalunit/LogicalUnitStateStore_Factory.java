/*
 * Builds LogicalUnitStateStore objects for Dagger from a Context, an RxShell and a
 * LogicalUnitStore. The three providers are stored when the factory is made. Each get() asks all
 * three providers again and passes their values to the store's constructor, so whether the store's
 * dependencies are shared depends on how those providers are scoped. The static create() and
 * newInstance() let callers build the factory or a single store without an instance.
 */
package com.rentanex.drivedroid.components.logicalunit;

import android.content.Context;

import com.rentanex.common.root.RxShell;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogicalUnitStateStore_Factory implements Factory<LogicalUnitStateStore> {
  private final Provider<Context> contextProvider;

  private final Provider<RxShell> rxShellProvider;

  private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

  public LogicalUnitStateStore_Factory(Provider<Context> contextProvider,
      Provider<RxShell> rxShellProvider, Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    this.contextProvider = contextProvider;
    this.rxShellProvider = rxShellProvider;
    this.logicalUnitStoreProvider = logicalUnitStoreProvider;
  }

  @Override
  public LogicalUnitStateStore get() {
    return newInstance(contextProvider, rxShellProvider, logicalUnitStoreProvider);
  }

  public static LogicalUnitStateStore_Factory create(Provider<Context> contextProvider,
      Provider<RxShell> rxShellProvider, Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    return new LogicalUnitStateStore_Factory(contextProvider, rxShellProvider, logicalUnitStoreProvider);
  }

  public static LogicalUnitStateStore newInstance(Provider<Context> contextProvider,
      Provider<RxShell> rxShellProvider, Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    // The providers are resolved in the constructor's argument order: context, then shell, then
    // logical-unit store. If any provider throws, no store is created.
    return new LogicalUnitStateStore(contextProvider.get(), rxShellProvider.get(), logicalUnitStoreProvider.get());
  }
}
