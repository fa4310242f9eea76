/*
 * Produces an ImageDirectoryStore from ApplicationModule's provideImageDirectorySource, given an
 * RxDb read from a provider on each get call; create simply calls the constructor.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.rx.RxDb;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageDirectorySourceFactory
    implements Factory<ImageDirectoryStore> {
  private final ApplicationModule module;

  private final Provider<RxDb> dbProvider;

  public ApplicationModule_ProvideImageDirectorySourceFactory(
      ApplicationModule module, Provider<RxDb> dbProvider) {
    assert module != null;
    this.module = module;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
  }

  @Override public ImageDirectoryStore get() {  
    // The module method may not return null here; if it does, Preconditions.checkNotNull throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideImageDirectorySource(dbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageDirectoryStore> create(
      ApplicationModule module, Provider<RxDb> dbProvider) {  
    return new ApplicationModule_ProvideImageDirectorySourceFactory(module, dbProvider);
  }
}
