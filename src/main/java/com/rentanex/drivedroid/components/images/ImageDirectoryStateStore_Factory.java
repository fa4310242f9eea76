/*
 * Produces ImageDirectoryStateStore objects for Dagger from a Context, an IO helper and an
 * ImageDirectoryStore. The constructor and create() store the three providers unchanged. They are
 * only resolved inside provideInstance, which get() calls. Each resolution yields a newly
 * constructed store.
 */
package com.rentanex.drivedroid.components.images;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageDirectoryStateStore_Factory implements Factory<ImageDirectoryStateStore> {
  private final Provider<Context> contextProvider;

  private final Provider<IO> ioProvider;

  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  public ImageDirectoryStateStore_Factory(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    this.contextProvider = contextProvider;
    this.ioProvider = ioProvider;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
  }

  @Override
  public ImageDirectoryStateStore get() {
    return provideInstance(contextProvider, ioProvider, imageDirectoryStoreProvider);
  }

  public static ImageDirectoryStateStore provideInstance(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    // Arguments are resolved left to right: the Context, then the IO helper, then the
    // ImageDirectoryStore. This matches the store's constructor parameter order, and a failure in
    // any provider stops construction.
    return new ImageDirectoryStateStore(
        contextProvider.get(), ioProvider.get(), imageDirectoryStoreProvider.get());
  }

  public static ImageDirectoryStateStore_Factory create(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    return new ImageDirectoryStateStore_Factory(
        contextProvider,
        ioProvider,
        imageDirectoryStoreProvider);
  }
}
