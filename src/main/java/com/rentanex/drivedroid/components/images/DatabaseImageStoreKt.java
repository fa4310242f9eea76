/*
 * Names the images table and its columns as private constants behind static getters, so SQL built
 * elsewhere for the images component uses one spelling of each name.
 */
package com.rentanex.drivedroid.components.images;

public final class DatabaseImageStoreKt {
    /**
     * Changing a value here changes only the name used in new SQL; an existing database keeps its
     * old column name unless it is migrated.
     */
    private static final String displayNameColumn = "displayname";
    private static final String downloadIdColumn = "downloadId";
    private static final String filenameColumn = "filename";
    /**
     * _id is the row identity column name that Android's CursorAdapter requires.
     */
    private static final String idColumn = "_id";
    private static final String imageDirectoryIdColumn = "imageDirectoryId";
    private static final String imageUrlColumn = "imageurl";
    private static final String table = "images";

    public static final String getTable() {
        return table;
    }

    public static final String getIdColumn() {
        return idColumn;
    }

    public static final String getDownloadIdColumn() {
        return downloadIdColumn;
    }

    public static final String getImageDirectoryIdColumn() {
        return imageDirectoryIdColumn;
    }

    public static final String getFilenameColumn() {
        return filenameColumn;
    }

    public static final String getDisplayNameColumn() {
        return displayNameColumn;
    }

    public static final String getImageUrlColumn() {
        return imageUrlColumn;
    }
}
