/*
 * Produces an ImageStore on each get by reading five providers (Context, RxDb, IO, RootIO and
 * ImageDirectoryStore) and passing their values to ApplicationModule's provideImageStore. The
 * module and the providers are fixed at construction, and create is a static shortcut to the
 * constructor. Each get calls the providers and the module method again, so this class holds no
 * instance of its own.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.common.rx.RootIO;
import com.rentanex.common.rx.RxDb;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.sources.ImageStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageStoreFactory implements Factory<ImageStore> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RxDb> dbProvider;

  private final Provider<IO> ioProvider;

  private final Provider<RootIO> rootIoProvider;

  /**
   * ApplicationModule_ProvideImageDirectorySourceFactory is a Factory<ImageDirectoryStore>, so it
   * can be passed here as this provider.
   */
  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  public ApplicationModule_ProvideImageStoreFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<RxDb> dbProvider,
      Provider<IO> ioProvider,
      Provider<RootIO> rootIoProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
    assert rootIoProvider != null;
    this.rootIoProvider = rootIoProvider;
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
  }

  @Override public ImageStore get() {  
    // Arguments are evaluated top to bottom, so a provider that throws stops the later ones from
    // being read and the module method from running. A null store from the module becomes a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideImageStore(
            contextProvider.get(),
            dbProvider.get(),
            ioProvider.get(),
            rootIoProvider.get(),
            imageDirectoryStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageStore> create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<RxDb> dbProvider,
      Provider<IO> ioProvider,
      Provider<RootIO> rootIoProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {  
    return new ApplicationModule_ProvideImageStoreFactory(
        module, contextProvider, dbProvider, ioProvider, rootIoProvider, imageDirectoryStoreProvider);
  }
}
