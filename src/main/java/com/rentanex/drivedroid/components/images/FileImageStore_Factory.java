/*
 * Creates FileImageStore objects for Dagger out of a Context, an IO helper, a FileSystemEntryMover
 * and an ImageDirectoryStateStore. The providers are captured at construction and only resolved
 * when get() or provideInstance() is called, so each resolution happens once per created store.
 * get() forwards to the static provideInstance, and create() is the static way to obtain the
 * factory itself.
 */
package com.rentanex.drivedroid.components.images;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.filesystem.FileSystemEntryMover;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileImageStore_Factory implements Factory<FileImageStore> {
  private final Provider<Context> contextProvider;

  private final Provider<IO> ioProvider;

  private final Provider<FileSystemEntryMover> fileSystemEntryMoverProvider;

  private final Provider<ImageDirectoryStateStore> imageDirectoryStateStoreProvider;

  public FileImageStore_Factory(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<FileSystemEntryMover> fileSystemEntryMoverProvider,
      Provider<ImageDirectoryStateStore> imageDirectoryStateStoreProvider) {
    this.contextProvider = contextProvider;
    this.ioProvider = ioProvider;
    this.fileSystemEntryMoverProvider = fileSystemEntryMoverProvider;
    this.imageDirectoryStateStoreProvider = imageDirectoryStateStoreProvider;
  }

  @Override
  public FileImageStore get() {
    // Nothing is cached here, so two get() calls return two different FileImageStore objects.
    return provideInstance(contextProvider, ioProvider, fileSystemEntryMoverProvider, imageDirectoryStateStoreProvider);
  }

  public static FileImageStore provideInstance(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<FileSystemEntryMover> fileSystemEntryMoverProvider,
      Provider<ImageDirectoryStateStore> imageDirectoryStateStoreProvider) {
    // Providers are read left to right, so the Context is resolved first and the
    // ImageDirectoryStateStore last; if one of them throws, no store is built.
    return new FileImageStore(
        contextProvider.get(),
        ioProvider.get(),
        fileSystemEntryMoverProvider.get(),
        imageDirectoryStateStoreProvider.get());
  }

  public static FileImageStore_Factory create(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<FileSystemEntryMover> fileSystemEntryMoverProvider,
      Provider<ImageDirectoryStateStore> imageDirectoryStateStoreProvider) {
    return new FileImageStore_Factory(
        contextProvider,
        ioProvider,
        fileSystemEntryMoverProvider,
        imageDirectoryStateStoreProvider);
  }
}
