/*
 * Builds FileImageStore instances for Dagger from providers of a Context, an IO helper and a
 * FileSystemEntryMover. Nothing is resolved until get is called.
 */
package com.rentanex.drivedroid.components.images.sources;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.filesystem.FileSystemEntryMover;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileImageStore_Factory implements Factory<FileImageStore> {
  private final Provider<Context> contextProvider;

  private final Provider<IO> ioProvider;

  private final Provider<FileSystemEntryMover> fileSystemEntryMoverProvider;

  public FileImageStore_Factory(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<FileSystemEntryMover> fileSystemEntryMoverProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
    assert fileSystemEntryMoverProvider != null;
    this.fileSystemEntryMoverProvider = fileSystemEntryMoverProvider;
  }

  @Override
  public FileImageStore get() {
    // Each call creates a new FileImageStore and resolves the three providers in
    // constructor-argument order. An exception from any of them means no store is returned.
    return new FileImageStore(contextProvider.get(), ioProvider.get(), fileSystemEntryMoverProvider.get());
  }

  public static Factory<FileImageStore> create(
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<FileSystemEntryMover> fileSystemEntryMoverProvider) {
    return new FileImageStore_Factory(contextProvider, ioProvider, fileSystemEntryMoverProvider);
  }
}
