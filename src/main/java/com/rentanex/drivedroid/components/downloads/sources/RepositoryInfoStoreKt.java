/*
 * Keeps the table and column names for stored download repositories as private constants behind
 * static getters, so SQL built elsewhere uses a single spelling of each name.
 */
package com.rentanex.drivedroid.components.downloads.sources;

public final class RepositoryInfoStoreKt {
    private static final String enabledColumn = "enabled";
    /**
     * _id is the row identity column name that Android's CursorAdapter requires.
     */
    private static final String idColumn = "_id";
    private static final String nameColumn = "name";
    private static final String officialColumn = "official";
    private static final String table = "repositories";
    private static final String urlColumn = "url";

    public static final String getTable() {
        return table;
    }

    public static final String getEnabledColumn() {
        return enabledColumn;
    }

    public static final String getNameColumn() {
        return nameColumn;
    }

    public static final String getUrlColumn() {
        return urlColumn;
    }

    public static final String getOfficialColumn() {
        return officialColumn;
    }

    public static final String getIdColumn() {
        return idColumn;
    }
}
