package com.rentanex.drivedroid.components.images.sources;

/**
 * Represents the SQLite table and column names for the backing database.
 */
public final class DatabaseImageStoreKt {
    /**
     * Represents the SQLite table name.
     */
    private static final String tableName = "images";

    /**
     * Represents the SQLite table column for the Id.
     */
    private static final String idColumn = "_id";

    /**
     * Represents the SQLite table column for the image display name.
     */
    private static final String displayNameColumn = "displayname";

    /**
     * Represents the SQLite table column for the image file name.
     */
    private static final String fileNameColumn = "filename";

    /**
     * Represents the SQLite table column for the image URL.
     */
    private static final String imageUrlColumn = "imageurl";

    /**
     * Represents the SQLite table column for the image download Id.
     */
    private static final String downloadIdColumn = "downloadId";

    /**
     * Represents the SQLite column for the image directory Id.
     */
    private static final String imageDirectoryIdColumn = "imageDirectoryId";

    /**
     * Returns the SQLite table name.
     * @return The SQLite table name.
     */
    public static final String getTableName() {
        // A query built from this name only works against a database whose table carries it.
        // Renaming the value without migrating stored data leaves the old table unreachable.
        return tableName;
    }

    /**
     * Returns the SQLite column for the Id.
     * @return The SQLite column name.
     */
    public static final String getIdColumn() {
        // Each getter returns the same constant on every call, and none of them can return null.
        return idColumn;
    }

    /**
     * Returns the SQLite column for the download Id.
     * @return The SQLite column name.
     */
    public static final String getDownloadIdColumn() {
        // SQLite matches column names without regard to case, so the mixed case in "downloadId"
        // and "imageDirectoryId" has no effect on lookups. A new column differing only in case
        // would clash with them.
        return downloadIdColumn;
    }

    /**
     * Returns the SQLite column for the image directory Id.
     * @return The SQLite column name.
     */
    public static final String getImageDirectoryIdColumn() {
        return imageDirectoryIdColumn;
    }

    /**
     * Returns the SQLite column for the file name.
     * @return The SQLite column name.
     */
    public static final String getFileNameColumn() {
        return fileNameColumn;
    }

    /**
     * Returns the SQLite column for the display name.
     * @return The SQLite column name.
     */
    public static final String getDisplayNameColumn() {
        return displayNameColumn;
    }

    /**
     * Returns the SQLite column for the image URL.
     * @return The SQLite column name.
     */
    public static final String getImageUrlColumn() {
        return imageUrlColumn;
    }
}
