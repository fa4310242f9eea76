/*
 * Checked exception for an image id seen twice; id 7 gives the message "Image with id 7 was found
 * twice".
 */
package com.rentanex.drivedroid.components.images;

public final class DuplicateImageIdFoundException extends Exception {

  private final long imageId;

  public DuplicateImageIdFoundException(long imageId) {
    super("Image with id " + imageId + " was found twice");
    this.imageId = imageId;
  }
}
