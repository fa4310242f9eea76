/*
 * Holds the image directory table name and its column names as private constants, each read
 * through a static getter: _id, name, userPath, rootPath, documentTreeUri and isprimary. Changing
 * a value changes the table or column name used by every caller of that getter, so existing data
 * must match the new name.
 */
package com.rentanex.drivedroid.components.imagedirectories;

public final class ImageDirectoryStoreKt {
  private static final String tableName = "imagedirectories";

  public static final String getTableName() {
    return tableName;
  }

  private static final String idColumn = "_id";

  public static final String getIdColumn() {
    return idColumn;
  }

  private static final String nameColumn = "name";

  public static final String getNameColumn() {
    return nameColumn;
  }

  private static final String userPathColumn = "userPath";

  public static final String getUserPathColumn() {
    return userPathColumn;
  }

  private static final String rootPathColumn = "rootPath";

  public static final String getRootPathColumn() {
    return rootPathColumn;
  }

  private static final String documentTreeUriColumn = "documentTreeUri";

  public static final String getDocumentTreeUriColumn() {
    return documentTreeUriColumn;
  }

  private static final String isPrimaryColumn = "isprimary";

  public static final String getIsPrimaryColumn() {
    return isPrimaryColumn;
  }
}
