/*
 * Holder exposing one long size value through a read-only getter.
 */
package com.rentanex.drivedroid.components.images.data;

public final class DownloadEntry {
  private long size;

  public DownloadEntry() {
    super();
  }

  public final long getSize() {
    return this.size;
  }
}
