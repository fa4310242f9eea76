/*
 * Keeps the images table in SQLite behind RxDb. Each write runs inside rxDb.transaction and, when
 * that emits, pushes a RefreshEvent into refreshSubject. watchImages turns that refresh into a new
 * full-table read, so watchers see every write made through this store, though not rows changed by
 * other code. A write that throws inside its transaction emits nothing, so no refresh follows.
 */
package com.rentanex.drivedroid.components.images

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.rx.RxDb
import com.rentanex.drivedroid.components.images.DatabaseImageStoreKt as Columns

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.subjects.PublishSubject

/**
 * The images table: one row per image known by name, directory, display name, image url and, while
 * it is being downloaded, its DownloadManager id. Table and column names are in
 * DatabaseImageStoreKt.
 */
@Singleton
class DatabaseImageStore
@Inject constructor(
        private val helper: SQLiteOpenHelper,
        private val rxDb: RxDb
) {
    // The order of these columns fixes the indices 0 to 5 that createDatabaseImageFromCursor
    // reads, so adding or moving a column here means changing those indices too.
    private val columns = arrayOf(
            Columns.getIdColumn(),
            Columns.getImageDirectoryIdColumn(),
            Columns.getDisplayNameColumn(),
            Columns.getFilenameColumn(),
            Columns.getImageUrlColumn(),
            Columns.getDownloadIdColumn())

    // Shared by every watcher. It keeps no last value, so a new subscriber sees only later
    // refreshes, which is why watchImages starts with one of its own.
    private val refreshSubject = PublishSubject.create<RefreshEvent>()

    private fun emitRefresh() {
        refreshSubject.onNext(RefreshEvent())
    }

    private fun createDatabaseImageFromCursor(cursor: Cursor): DatabaseImage {
        // Only image url and download id may be NULL. Checking isNull keeps them null, so a
        // finished download reads back with downloadId null rather than a number.
        return DatabaseImage(
                id = cursor.getLong(0),
                imageDirectoryId = cursor.getLong(1),
                displayname = cursor.getString(2),
                fileName = cursor.getString(3),
                imageUrl = if (cursor.isNull(4)) null else cursor.getString(4),
                downloadId = if (cursor.isNull(5)) null else cursor.getLong(5)
        )
    }

    /**
     * Emits the whole table on subscription and again after every write through this store.
     */
    fun watchImages(): Observable<List<DatabaseImage>> {
        return refreshSubject
                .startWith(RefreshEvent())
                .switchMap { rxDb.query { getAllImages(it) } }
    }

    private fun getAllImages(db: SQLiteDatabase): List<DatabaseImage> {
        // No selection, ordering or limit: every row, in whatever order SQLite returns them.
        val cursor = db.query(Columns.getTable(), columns, null, null, null, null, null)
        try {
            val list = arrayListOf<DatabaseImage>()
            while (cursor.moveToNext()) {
                list.add(createDatabaseImageFromCursor(cursor))
            }
            return list
        } finally {
            cursor.close()
        }
    }

    /**
     * Deletes the row with this id. A row count other than one throws, so the delete rolls back
     * and no refresh is emitted.
     */
    fun delete(imageId: Long): Observable<Unit> {
        return rxDb.transaction { db ->
            val rows = db.delete(Columns.getTable(), "${Columns.getIdColumn()} = ?", arrayOf(imageId.toString()))
            verifyRowCount(imageId, rows)
        }.doOnNext { emitRefresh() }
    }

    /**
     * Marking an image as deleted removes its row.
     */
    fun markDeleted(imageId: Long): Observable<Unit> = delete(imageId)

    // Moves the image to another directory, with the same one-row check as delete, so an unknown
    // id fails and emits no refresh.
    fun updateImageDirectory(imageId: Long, imageDirectoryId: Long): Observable<Unit> {
        return rxDb.transaction { db ->
            val values = ContentValues()
            values.put(Columns.getImageDirectoryIdColumn(), imageDirectoryId)

            val rows = db.update(Columns.getTable(), values, "${Columns.getIdColumn()} = ?", arrayOf(imageId.toString()))
            verifyRowCount(imageId, rows)
        }.doOnNext { emitRefresh() }
    }

    fun addImage(
            filename: String,
            imageDirectoryId: Long,
            title: String,
            imageUrl: String?,
            downloadId: Long?): Observable<DatabaseImage> {
        // The delete and the insert share one transaction, so adding the same file name twice to
        // one directory leaves a single row, with a new id.
        return rxDb.transaction { db ->
            // Replace any existing entry for the same file in this directory
            db.delete(
                    Columns.getTable(),
                    "${Columns.getImageDirectoryIdColumn()} = ? and ${Columns.getFilenameColumn()} = ?",
                    arrayOf(imageDirectoryId.toString(), filename))

            val values = ContentValues()
            values.put(Columns.getImageDirectoryIdColumn(), imageDirectoryId)
            values.put(Columns.getFilenameColumn(), filename)
            values.put(Columns.getDisplayNameColumn(), title)
            values.put(Columns.getImageUrlColumn(), imageUrl)
            values.put(Columns.getDownloadIdColumn(), downloadId)

            // The new row id becomes the returned image's id; the other fields are echoed from the
            // arguments rather than read back.
            val id = db.insert(Columns.getTable(), null, values)

            DatabaseImage(
                    id,
                    displayname = title,
                    fileName = filename,
                    imageDirectoryId = imageDirectoryId,
                    imageUrl = imageUrl,
                    downloadId = downloadId)
        }.doOnNext { emitRefresh() }
    }

    /**
     * Removes the rows of a cancelled download.
     */
    fun markDownloadCancelled(downloadId: Long): Observable<Unit> {
        // There is no row-count check here: a download id with no rows still succeeds and emits a
        // refresh.
        return rxDb.transaction { db ->
            db.delete(Columns.getTable(), "${Columns.getDownloadIdColumn()} = ?", arrayOf(downloadId.toString()))
            Unit
        }.doOnNext { emitRefresh() }
    }

    fun markDownloadCompleted(downloadId: Long): Observable<Unit> {
        // Clearing the download id makes the row a plain image, and DownloadImageStore.watchImages
        // polls only rows that still have one.
        return rxDb.transaction { db ->
            val values = ContentValues()
            values.putNull(Columns.getDownloadIdColumn())

            db.update(Columns.getTable(), values, "${Columns.getDownloadIdColumn()} = ?", arrayOf(downloadId.toString()))
            Unit
        }.doOnNext { emitRefresh() }
    }

    // Exactly one row must match, so 0 or 2 rows throw. Callers run this inside the transaction,
    // so the throw reaches the subscriber instead of a refresh.
    private fun verifyRowCount(imageId: Long, rows: Int) {
        if (rows == 0)
            throw ImageIdNotFoundException(imageId)

        if (rows > 1)
            throw DuplicateImageIdFoundException(imageId)
    }
}
