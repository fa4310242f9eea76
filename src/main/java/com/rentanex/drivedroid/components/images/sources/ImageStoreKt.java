/*
 * Holds the images table name and its column names as private string constants. Each is published
 * through a static getter, so queries and cursor reads share one spelling of every name.
 */
package com.rentanex.drivedroid.components.images.sources;

public final class ImageStoreKt {
  private static final String tableName = "images";

  /**
   * The leading underscore matches the row id column name that Android cursor adapters look up.
   */
  private static final String idColumn = "_id";

  private static final String displayNameColumn = "displayname";

  private static final String fileNameColumn = "filename";

  private static final String imageUrlColumn = "imageurl";

  private static final String downloadIdColumn = "downloadId";

  private static final String imageDirectoryIdColumn = "imageDirectoryId";

  public static final String getTableName() {
    return tableName;
  }

  public static final String getIdColumn() {
    return idColumn;
  }

  public static final String getDisplayNameColumn() {
    return displayNameColumn;
  }

  public static final String getFileNameColumn() {
    return fileNameColumn;
  }

  public static final String getImageUrlColumn() {
    return imageUrlColumn;
  }

  public static final String getImageDirectoryIdColumn() {
    return imageDirectoryIdColumn;
  }

  public static final String getDownloadIdColumn() {
    return downloadIdColumn;
  }
}
