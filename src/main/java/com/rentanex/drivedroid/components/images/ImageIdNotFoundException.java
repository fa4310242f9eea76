/*
 * Checked exception for a missing image id; id 7 yields "Image with id 7 was not found".
 */
package com.rentanex.drivedroid.components.images;

public final class ImageIdNotFoundException extends Exception {

  private final long imageId;

  public ImageIdNotFoundException(long imageId) {
    super("Image with id " + imageId + " was not found");
    this.imageId = imageId;
  }
}
