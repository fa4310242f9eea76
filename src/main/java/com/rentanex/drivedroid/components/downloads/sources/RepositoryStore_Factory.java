/*
 * Builds RepositoryStore instances from three providers: a Context, a RepositoryInfoStore and an
 * RxHttp. get goes through createInstance to the static provideInstance. That method calls each
 * provider once per build, in that order, and passes the results to the RepositoryStore
 * constructor. The RepositoryInfoStore comes from a provider, so each build receives whatever
 * instance that provider returns; this factory caches nothing itself.
 */
package com.rentanex.drivedroid.components.downloads.sources;

import android.content.Context;

import com.rentanex.common.rx.RxHttp;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryStore_Factory implements Factory<RepositoryStore> {
  private final Provider<Context> contextProvider;

  private final Provider<RepositoryInfoStore> repositoryInfoStoreProvider;

  private final Provider<RxHttp> rxHttpProvider;

  @Override
  public RepositoryStore get() {
    return createInstance();
  }

  public RepositoryStore_Factory(
      Provider<Context> contextProvider,
      Provider<RepositoryInfoStore> repositoryInfoStoreProvider,
      Provider<RxHttp> rxHttpProvider) {
    this.contextProvider = contextProvider;
    this.repositoryInfoStoreProvider = repositoryInfoStoreProvider;
    this.rxHttpProvider = rxHttpProvider;
  }

  public RepositoryStore createInstance() {
    return provideInstance(contextProvider, repositoryInfoStoreProvider, rxHttpProvider);
  }

  public static RepositoryStore provideInstance(
      Provider<Context> contextProvider,
      Provider<RepositoryInfoStore> repositoryInfoStoreProvider,
      Provider<RxHttp> rxHttpProvider) {
    return new RepositoryStore(
        contextProvider.get(), repositoryInfoStoreProvider.get(), rxHttpProvider.get());
  }

  /**
   * Only stores the providers; none is called until get runs.
   */
  public static RepositoryStore_Factory create(
      Provider<Context> contextProvider,
      Provider<RepositoryInfoStore> repositoryInfoStoreProvider,
      Provider<RxHttp> rxHttpProvider) {
    return new RepositoryStore_Factory(
        contextProvider, repositoryInfoStoreProvider, rxHttpProvider);
  }
}
