/*
 * Supplies a LogicalUnitStateStore on each get by handing a Context, a RootIO and a
 * LogicalUnitStore from providers to ApplicationModule's provideLogicalUnitStateSource. The module
 * and the providers are stored at construction, and create is a static shortcut to the
 * constructor.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.RootIO;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLogicalUnitStateSourceFactory
    implements Factory<LogicalUnitStateStore> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RootIO> rootIOProvider;

  /**
   * ApplicationModule_ProvideLogicalUnitSourceFactory is a Factory<LogicalUnitStore>, so it can
   * fill this provider slot; whether the same store is shared depends on how that provider is set
   * up.
   */
  private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

  public ApplicationModule_ProvideLogicalUnitStateSourceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<RootIO> rootIOProvider,
      Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert rootIOProvider != null;
    this.rootIOProvider = rootIOProvider;
    assert logicalUnitStoreProvider != null;
    this.logicalUnitStoreProvider = logicalUnitStoreProvider;
  }

  @Override public LogicalUnitStateStore get() {  
    // A null result from the module method makes Preconditions.checkNotNull throw instead of
    // returning null.
    return Preconditions.checkNotNull(
        module.provideLogicalUnitStateSource(
            contextProvider.get(), rootIOProvider.get(), logicalUnitStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogicalUnitStateStore> create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<RootIO> rootIOProvider,
      Provider<LogicalUnitStore> logicalUnitStoreProvider) {  
    return new ApplicationModule_ProvideLogicalUnitStateSourceFactory(
        module, contextProvider, rootIOProvider, logicalUnitStoreProvider);
  }
}
