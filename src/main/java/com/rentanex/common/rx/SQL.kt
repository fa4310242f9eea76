/*
 * Packs the arguments for a SQLite query, delete or update into immutable value objects; no SQL
 * runs here. The query overloads differ only in whether a selection and an orderBy are passed.
 * Every overload leaves distinct false and sets groupBy, having and limit to null.
 */
package com.rentanex.common.rx

import android.content.ContentValues

object SQL {
    fun query(
        table: String,
        columns: Array<String>
    ) = Query(false, table, columns, null, null, null, null, null, null)

    fun query(
        table: String,
        columns: Array<String>,
        orderBy: String
    ) = Query(false, table, columns, null, null, null, null, orderBy, null)

    fun query(
        table: String,
        columns: Array<String>,
        selection: String,
        selectionArgs: Array<String>
    ) = Query(false, table, columns, selection, selectionArgs, null, null, null, null)

    fun query(
        table: String,
        columns: Array<String>,
        selection: String,
        selectionArgs: Array<String>,
        orderBy: String
    ) = Query(false, table, columns, selection, selectionArgs, null, null, orderBy, null)

    fun delete(
        table: String,
        whereClause: String,
        whereArgs: Array<String>
    ) = Delete(table, whereClause, whereArgs)

    /**
     * Unlike delete, update accepts a null where clause and null args.
     */
    fun update(
        table: String,
        values: ContentValues,
        whereClause: String?,
        whereArgs: Array<String>?
    ) = Update(table, values, whereClause, whereArgs)

    /**
     * The field order matches the parameters of SQLiteDatabase.query: distinct, table, columns,
     * selection, selectionArgs, groupBy, having, orderBy, limit.
     */
    class Query(
        val isDistinct: Boolean,
        val table: String,
        val columns: Array<String>,
        val selection: String?,
        val selectionArgs: Array<String>?,
        val groupBy: String?,
        val having: String?,
        val orderBy: String?,
        val limit: String?
    )

    /**
     * The fields are nullable even though the delete factory only passes non-null values.
     */
    class Delete(
        val table: String,
        val whereClause: String?,
        val whereArgs: Array<String>?
    )

    class Update(
        val table: String,
        val values: ContentValues,
        val whereClause: String?,
        val whereArgs: Array<String>?
    )
}
