/*
 * Constructs DownloadImageStore objects for Dagger from four providers: a Context, the platform
 * DownloadManager, a DatabaseImageStore and an ImageDirectoryStore. The constructor and create()
 * only keep the providers, and nothing is fetched until get() or provideInstance() runs. At that
 * point each provider is asked once, in parameter order, and a fresh store is returned.
 */
package com.rentanex.drivedroid.components.images;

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
    this.contextProvider = contextProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.databaseImageStoreProvider = databaseImageStoreProvider;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
  }

  /**
   * Delegates to provideInstance so the instance method and the static entry point share one
   * argument order.
   */
  @Override
  public DownloadImageStore get() {
    return provideInstance(
        contextProvider, downloadManagerProvider, databaseImageStoreProvider, imageDirectoryStoreProvider);
  }

  public static DownloadImageStore provideInstance(
      Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    // Argument order must match the DownloadImageStore constructor exactly, and it also fixes
    // which dependency is resolved first: the Context, then the DownloadManager, the
    // DatabaseImageStore and finally the ImageDirectoryStore.
    return new DownloadImageStore(
        contextProvider.get(),
        downloadManagerProvider.get(),
        databaseImageStoreProvider.get(),
        imageDirectoryStoreProvider.get());
  }

  public static DownloadImageStore_Factory create(
      Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    return new DownloadImageStore_Factory(
        contextProvider,
        downloadManagerProvider,
        databaseImageStoreProvider,
        imageDirectoryStoreProvider);
  }
}
