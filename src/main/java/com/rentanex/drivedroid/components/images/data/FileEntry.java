/*
 * Immutable value holding a long size fixed when the entry is constructed.
 */
package com.rentanex.drivedroid.components.images.data;

public final class FileEntry {
  private final long size;

  public FileEntry(long size) {
    super();
    this.size = size;
  }

  public final long getSize() {
    return this.size;
  }
}
