/*
 * Builds DownloadImageStore instances for Dagger from four providers: a Context, the platform
 * DownloadManager, a DatabaseImageStore and an ImageDirectoryStore. The constructor and create
 * only store these providers. All resolution happens inside get.
 */
package com.rentanex.drivedroid.components.images.sources;

import android.app.DownloadManager;
import android.content.Context;

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadImageStore_Factory implements Factory<DownloadImageStore> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<DatabaseImageStore> databaseImageStoreProvider;

  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  public DownloadImageStore_Factory(
      Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    // These asserts run only when assertions are enabled, so with them off a null provider goes
    // unnoticed until get dereferences it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert databaseImageStoreProvider != null;
    this.databaseImageStoreProvider = databaseImageStoreProvider;
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
  }

  @Override
  public DownloadImageStore get() {
    // Each call resolves all four providers, in argument order, and returns a new
    // DownloadImageStore. If one provider throws, the ones after it are never asked and no store
    // is built.
    return new DownloadImageStore(contextProvider.get(), downloadManagerProvider.get(), databaseImageStoreProvider.get(), imageDirectoryStoreProvider.get());
  }

  public static Factory<DownloadImageStore> create(
      Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    return new DownloadImageStore_Factory(contextProvider, downloadManagerProvider, databaseImageStoreProvider, imageDirectoryStoreProvider);
  }
}
