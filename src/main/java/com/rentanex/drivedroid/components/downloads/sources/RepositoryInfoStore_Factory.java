/*
 * Builds RepositoryInfoStore instances from a Context and an RxDb supplied by providers. get goes
 * through createInstance, which passes the stored providers to the static provideInstance. That
 * method reads each provider once and constructs a new store, so every get call yields a fresh
 * instance. The static create only wraps the given providers in a new factory.
 */
package com.rentanex.drivedroid.components.downloads.sources;

import android.content.Context;

import com.rentanex.common.rx.RxDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryInfoStore_Factory implements Factory<RepositoryInfoStore> {
  private final Provider<Context> contextProvider;

  private final Provider<RxDb> rxDbProvider;

  @Override
  public RepositoryInfoStore get() {
    return createInstance();
  }

  public RepositoryInfoStore_Factory(
      Provider<Context> contextProvider, Provider<RxDb> rxDbProvider) {
    this.contextProvider = contextProvider;
    this.rxDbProvider = rxDbProvider;
  }

  public RepositoryInfoStore createInstance() {
    return provideInstance(contextProvider, rxDbProvider);
  }

  public static RepositoryInfoStore provideInstance(
      Provider<Context> contextProvider, Provider<RxDb> rxDbProvider) {
    return new RepositoryInfoStore(contextProvider.get(), rxDbProvider.get());
  }

  public static RepositoryInfoStore_Factory create(
      Provider<Context> contextProvider, Provider<RxDb> rxDbProvider) {
    return new RepositoryInfoStore_Factory(contextProvider, rxDbProvider);
  }
}
