/*
 * Builds DriveDroidImgStore instances from four providers: a Context, an IO, an ImageStore and an
 * ImageDirectoryStore. get goes through createInstance to the static provideInstance. That method
 * reads every provider once per call and passes the four values to the store constructor in that
 * fixed order. No instance is kept here, so each get constructs a new store.
 */
package com.rentanex.drivedroid.components.drivedroidimg;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.ImageStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriveDroidImgStore_Factory implements Factory<DriveDroidImgStore> {
  private final Provider<Context> contextProvider;

  private final Provider<IO> ioProvider;

  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  @Override
  public DriveDroidImgStore get() {
    return createInstance();
  }

  public DriveDroidImgStore_Factory(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    this.contextProvider = contextProvider;
    this.ioProvider = ioProvider;
    this.imageStoreProvider = imageStoreProvider;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
  }

  public DriveDroidImgStore createInstance() {
    return provideInstance(
        contextProvider, ioProvider, imageStoreProvider, imageDirectoryStoreProvider);
  }

  public static DriveDroidImgStore provideInstance(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    // Arguments are matched by position: context, io, image store, then image directory store. Any
    // reordering must follow the constructor's parameter list.
    return new DriveDroidImgStore(
        contextProvider.get(),
        ioProvider.get(),
        imageStoreProvider.get(),
        imageDirectoryStoreProvider.get());
  }

  /**
   * Creates a factory that holds the providers without calling any of them.
   */
  public static DriveDroidImgStore_Factory create(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    return new DriveDroidImgStore_Factory(
        contextProvider, ioProvider, imageStoreProvider, imageDirectoryStoreProvider);
  }
}
