/*
 * Assembles ImageStore objects for Dagger from eight providers: a Context, the database, file,
 * directory, download, create and resize image stores, and the logical unit state store. The
 * constructor and create() only keep the providers. get() forwards to the static provideInstance,
 * which resolves every provider once and passes the results to the ImageStore constructor.
 * ImageStore thus sits on top of the database, file, download, create and resize stores whose
 * factories appear alongside it.
 */
package com.rentanex.drivedroid.components.images;

import android.content.Context;

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageStore_Factory implements Factory<ImageStore> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseImageStore> databaseImageStoreProvider;

  private final Provider<FileImageStore> fileImageStoreProvider;

  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private final Provider<DownloadImageStore> downloadImageStoreProvider;

  private final Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  private final Provider<CreateImageStore> createImageStoreProvider;

  private final Provider<ResizeImageStore> resizeImageStoreProvider;

  /**
   * Parameter order here, in provideInstance and in create() must stay identical, because all
   * three list the providers in the same sequence as the ImageStore constructor.
   */
  public ImageStore_Factory(Provider<Context> contextProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<FileImageStore> fileImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<DownloadImageStore> downloadImageStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<CreateImageStore> createImageStoreProvider,
      Provider<ResizeImageStore> resizeImageStoreProvider) {
    this.contextProvider = contextProvider;
    this.databaseImageStoreProvider = databaseImageStoreProvider;
    this.fileImageStoreProvider = fileImageStoreProvider;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
    this.downloadImageStoreProvider = downloadImageStoreProvider;
    this.logicalUnitStateStoreProvider = logicalUnitStateStoreProvider;
    this.createImageStoreProvider = createImageStoreProvider;
    this.resizeImageStoreProvider = resizeImageStoreProvider;
  }

  @Override
  public ImageStore get() {
    // No instance is cached here, so two get() calls return two different ImageStore objects.
    return provideInstance(contextProvider, databaseImageStoreProvider, fileImageStoreProvider, imageDirectoryStoreProvider, downloadImageStoreProvider, logicalUnitStateStoreProvider, createImageStoreProvider, resizeImageStoreProvider);
  }

  public static ImageStore provideInstance(Provider<Context> contextProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<FileImageStore> fileImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<DownloadImageStore> downloadImageStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<CreateImageStore> createImageStoreProvider,
      Provider<ResizeImageStore> resizeImageStoreProvider) {
    // Providers are resolved left to right, so the Context is fetched first and the
    // ResizeImageStore last; a failure in any one aborts construction before ImageStore is
    // created.
    return new ImageStore(contextProvider.get(), databaseImageStoreProvider.get(), fileImageStoreProvider.get(), imageDirectoryStoreProvider.get(), downloadImageStoreProvider.get(), logicalUnitStateStoreProvider.get(), createImageStoreProvider.get(), resizeImageStoreProvider.get());
  }

  public static ImageStore_Factory create(Provider<Context> contextProvider,
      Provider<DatabaseImageStore> databaseImageStoreProvider,
      Provider<FileImageStore> fileImageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<DownloadImageStore> downloadImageStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<CreateImageStore> createImageStoreProvider,
      Provider<ResizeImageStore> resizeImageStoreProvider) {
    return new ImageStore_Factory(contextProvider, databaseImageStoreProvider, fileImageStoreProvider, imageDirectoryStoreProvider, downloadImageStoreProvider, logicalUnitStateStoreProvider, createImageStoreProvider, resizeImageStoreProvider);
  }
}
