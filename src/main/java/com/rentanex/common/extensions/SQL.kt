/*
 * Kotlin extensions that shorten SQLiteDatabase calls and Cursor column reads. The query wrappers
 * forward to the framework's nine-argument query, and insert and delete pass null for the
 * null-column hack and the where clause. Column readers look up the column index by name on every
 * call: the non-null readers assume the column exists and holds a value, while the nullable ones
 * return null for an unknown column or an SQL NULL.
 */
package com.rentanex.common.extensions

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.rentanex.common.rx.SQL

fun SQLiteDatabase.query(sqlQuery: SQL.Query): Cursor {
    val cursor = this.query(
            sqlQuery.isDistinct, sqlQuery.table, sqlQuery.columns,
            sqlQuery.selection, sqlQuery.selectionArgs, sqlQuery.groupBy,
            sqlQuery.having, sqlQuery.orderBy, sqlQuery.limit)

    return cursor
}

fun SQLiteDatabase.insert(table: String, values: ContentValues): Long {
    return insert(table, null, values)
}

/**
 * With no where clause, every row in the table is deleted and the number of rows removed is
 * returned.
 */
fun SQLiteDatabase.delete(table: String): Int {
    return delete(table, null, null)
}

/**
 * Rows are deduplicated only when distinct is passed as true, because it defaults to false.
 */
fun SQLiteDatabase.queryDistinct(table: String,
                                 columns: Array<String>,
                                 selection: String? = null,
                                 selectionArgs: Array<String>? = null,
                                 groupBy: String? = null,
                                 having: String? = null,
                                 orderBy: String? = null,
                                 limit: String? = null,
                                 distinct: Boolean = false): Cursor {
    return query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)
}

fun Cursor.getStringColumn(columnName: String): String {
    return getString(getColumnIndex(columnName))
}

fun Cursor.getIntColumn(columnName: String): Int {
    return getInt(getColumnIndex(columnName))
}

fun Cursor.getLongColumn(columnName: String): Long {
    return getLong(getColumnIndex(columnName))
}

fun Cursor.getNullableIntColumn(columnName: String): Int? {
    val columnIndex = getColumnIndex(columnName)
    // Checking for -1 first keeps isNull from being called with the index of an unknown column.
    return if ((columnIndex != -1) && !isNull(columnIndex)) getInt(columnIndex) else null
}

fun Cursor.getNullableStringColumn(columnName: String): String? {
    val columnIndex = getColumnIndex(columnName)
    return if ((columnIndex != -1) && !isNull(columnIndex)) getString(columnIndex) else null
}

fun Cursor.getNullableStringAt(index: Int): String? {
    return if (isNull(index)) null else getString(index)
}
