/*
 * Builds the ImageStore for Dagger from five providers: a Context, the database store, the file
 * store, an ImageDirectoryStore and the download store. It keeps only the providers, and get
 * resolves all five at once to construct one ImageStore.
 */
package com.rentanex.drivedroid.components.images.sources;

import android.content.Context;

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageStore_Factory implements Factory<ImageStore> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseImageStore> databaseImageStoreProvider;

  private final Provider<FileImageStore> fileImageStoreProvider;

  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private final Provider<DownloadImageStore> downloadImageStoreProvider;

  /**
   * Each parameter type differs, so the argument order in create and in the call inside get is
   * checked by the compiler.
   */
  public ImageStore_Factory(
      Provider<Context> contextProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<FileImageStore> fileImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<DownloadImageStore> downloadImageStoreProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert databaseImageStoreProvider != null;
    this.databaseImageStoreProvider = databaseImageStoreProvider;
    assert fileImageStoreProvider != null;
    this.fileImageStoreProvider = fileImageStoreProvider;
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
    assert downloadImageStoreProvider != null;
    this.downloadImageStoreProvider = downloadImageStoreProvider;
  }

  @Override
  public ImageStore get() {
    // Every call resolves the five providers left to right and builds a new ImageStore.
    // Dependencies are resolved in argument order: databaseImageStoreProvider is asked before
    // downloadImageStoreProvider, and that one may in turn ask for a database store itself.
    return new ImageStore(contextProvider.get(), databaseImageStoreProvider.get(), fileImageStoreProvider.get(), imageDirectoryStoreProvider.get(), downloadImageStoreProvider.get());
  }

  public static Factory<ImageStore> create(
      Provider<Context> contextProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<FileImageStore> fileImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<DownloadImageStore> downloadImageStoreProvider) {
    return new ImageStore_Factory(contextProvider, databaseImageStoreProvider, fileImageStoreProvider, imageDirectoryStoreProvider, downloadImageStoreProvider);
  }
}
