/*
 * Supplies RepositoryStore objects for injection by calling
 * ApplicationModule.provideRepositorySource with a Context and an RxDb taken from two providers.
 * get forwards to provideRepositorySource, which pulls both dependencies on every call, Context
 * first and then RxDb, and passes them straight to the module.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.RxDb;
import com.rentanex.drivedroid.components.downloads.sources.RepositoryStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRepositorySourceFactory implements Factory<RepositoryStore> {

  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RxDb> dbProvider;

  @Override
  public RepositoryStore get() {
    return provideRepositorySource();
  }

  public ApplicationModule_ProvideRepositorySourceFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<RxDb> dbProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
  }

  public RepositoryStore provideRepositorySource() {  
    // Preconditions.checkNotNull turns a null module result into a NullPointerException with this
    // message, so callers of get never receive null.
    return Preconditions.checkNotNull(module.provideRepositorySource(contextProvider.get(), dbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RepositoryStore> create(ApplicationModule module, Provider<Context> contextProvider, Provider<RxDb> dbProvider) {  
    return new ApplicationModule_ProvideRepositorySourceFactory(module, contextProvider, dbProvider);
  }
}
