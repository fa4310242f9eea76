/*
 * Holds the two string keys that the image-resize activity code reads through static getters. They
 * are "imagedirectoryid" and "path".
 */
package com.rentanex.drivedroid.components.resize.activities;

public final class ImageResizeActivityKt {
  private static final String imageDirectoryIdKey;
  private static final String pathKey;

  public static final String getPathKey() {
    return pathKey;
  }

  public static final String getImageDirectoryIdKey() {
    return imageDirectoryIdKey;
  }

  static {
    imageDirectoryIdKey = "imagedirectoryid";
    pathKey = "path";
  }
}
