/*
 * Stores image records in an SQLite table and publishes changes to them. Rows are mapped to
 * DatabaseImage by column position. Each write (delete, directory change, insert, download
 * completion) runs in its own transaction and then pushes a RefreshEvent into refreshSubject, but
 * only once that transaction has ended without an exception. watchImages builds on that subject
 * and reloads the whole table through rxDb. Each Observable-returning method only wraps a
 * synchronous counterpart in rxDb.execute, and that counterpart does the same work in the caller's
 * context.
 */
package com.rentanex.drivedroid.components.images.sources

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.extensions.NoRowFoundException
import com.rentanex.common.extensions.getStringOrNull
import com.rentanex.common.extensions.query
import com.rentanex.common.rx.RxDb
import com.rentanex.common.rx.SQL

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.subjects.PublishSubject

@Singleton
public class DatabaseImageStore
@Inject constructor(
        private val helper: SQLiteOpenHelper,
        private val rxDb: RxDb
) {
    // Order matters here because createDatabaseImageFromCursor reads by index: 0 is the id, 1 the
    // directory id, 2 the display name, 3 the file name, 4 the URL and 5 the download id.
    private val columns = arrayOf(idColumn, imageDirectoryIdColumn, displayNameColumn, fileNameColumn, imageUrlColumn, downloadIdColumn)
    // All writers share this subject. A PublishSubject hands events only to current subscribers,
    // so a later subscriber gets no earlier events replayed.
    private val refreshSubject = PublishSubject.create<RefreshEvent>()

    private val writableDatabase: SQLiteDatabase
        get() = helper.getWritableDatabase()

    private fun emitRefresh() {
        refreshSubject.onNext(RefreshEvent())
    }

    private fun createDatabaseImageFromCursor(cursor: Cursor): DatabaseImage {
        return DatabaseImage(
                id = cursor.getLong(0),
                imageDirectoryId = cursor.getLong(1),
                displayname = cursor.getString(2),
                fileName = cursor.getString(3),
                imageUrl = cursor.getStringOrNull(4),
                downloadId = if (cursor.isNull(5)) null else cursor.getLong(5)
        )
    }

    // Returns only the first matching row. When nothing matches, the cursor is closed in finally
    // before NoRowFoundException is thrown.
    fun findByDownloadId(downloadId: Long): DatabaseImage {
        val cursor = query(
                writableDatabase,
                SQL.select(tableName, columns,
                        where = "$downloadIdColumn = ?",
                        whereArguments = arrayOf(downloadId.toString())))

        try {
            if (cursor.moveToFirst()) {
                return createDatabaseImageFromCursor(cursor)
            }
        }
        finally {
            cursor.close()
        }

        throw NoRowFoundException()
    }

    // Each emitRefresh call from a write method reaches this stream through refreshSubject, and
    // the table itself is read by getAllImages inside rxDb.execute.
    fun watchImages(): Observable<List<DatabaseImage>> {
        return refreshSubject
                .e(RefreshEvent())
                .i { rxDb.execute { getAllImages() } }
    }

    fun getAllImages(): List<DatabaseImage> {
        val cursor = query(writableDatabase, SQL.select(tableName, columns))
        try {
            val list = arrayListOf<DatabaseImage>()
            // On an empty table moveToFirst is false, so an empty list is returned without
            // entering the do-while.
            if (cursor.moveToFirst()) {
                do {
                    list.add(createDatabaseImageFromCursor(cursor))
                } while (cursor.moveToNext())
            }
            return list
        }
        finally {
            cursor.close()
        }
    }

    fun deleteImage(imageId: Long): Observable<Unit> {
        return rxDb.execute { deleteImageNow(imageId) }
    }

    // If the id matches no row or more than one, verifyRowCount throws inside the try.
    // setTransactionSuccessful is then skipped, endTransaction rolls the delete back and no
    // refresh is emitted; for example, two rows with id 7 both survive.
    fun deleteImageNow(imageId: Long) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val rows = db.delete(
                    tableName,
                    "$idColumn = ?",
                    arrayOf(imageId.toString()))

            verifyRowCount(imageId, rows)
            db.setTransactionSuccessful()
        }
        finally {
            db.endTransaction()
        }
        emitRefresh()
    }

    fun changeImageDirectory(imageId: Long, imageDirectoryId: Long): Observable<Unit> {
        return rxDb.execute { updateImageDirectory(imageId, imageDirectoryId) }
    }

    // Moves one image to another directory, with the same row-count check and rollback as
    // deleteImageNow.
    fun updateImageDirectory(imageId: Long, imageDirectoryId: Long) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val values = ContentValues()
            values.put(imageDirectoryIdColumn, imageDirectoryId)

            val rows = db.update(
                    tableName,
                    values,
                    "$idColumn = ?",
                    arrayOf(imageId.toString()))

            verifyRowCount(imageId, rows)
            db.setTransactionSuccessful()
        }
        finally {
            db.endTransaction()
        }
        emitRefresh()
    }


    fun addImage(
            filename: String,
            imageDirectoryId: Long,
            title: String,
            imageUrl: String?,
            downloadId: Long?): Observable<DatabaseImage> {

        return rxDb.execute {
            val x = insertImage(filename, imageDirectoryId, title, imageUrl, downloadId)
            emitRefresh()
            x
        }
    }

    // The delete and the insert share one transaction, so an exception before
    // setTransactionSuccessful leaves the old row in place. Adding "a.iso" twice to directory 3
    // leaves a single row, whose id comes from the second insert.
    fun insertImage(filename: String,
                    imageDirectoryId: Long,
                    title: String,
                    imageUrl: String?,
                    downloadId: Long?): DatabaseImage {
        val db = writableDatabase
        db.beginTransaction()
        val image: DatabaseImage
        try {
            // Replace any existing entry for the same file in this directory
            db.delete(
                    tableName,
                    "$imageDirectoryIdColumn = ? and $fileNameColumn = ?",
                    arrayOf(imageDirectoryId.toString(), filename))

            val values = ContentValues()
            values.put(imageDirectoryIdColumn, imageDirectoryId)
            values.put(fileNameColumn, filename)
            values.put(displayNameColumn, title)
            values.put(imageUrlColumn, imageUrl)
            values.put(downloadIdColumn, downloadId)

            val id = db.insert(tableName, null, values)

            image = DatabaseImage(
                    id,
                    displayname = title,
                    fileName = filename,
                    imageDirectoryId = imageDirectoryId,
                    imageUrl = imageUrl,
                    downloadId = downloadId)

            db.setTransactionSuccessful()
        }
        finally {
            db.endTransaction()
        }
        emitRefresh()
        return image
    }

    fun markDownloadCancelled(downloadId: Long): Observable<Unit> {
        return rxDb.execute { cancelDownload(downloadId) }
    }

    // Runs in two steps. findByDownloadId throws NoRowFoundException when no row has this download
    // id; otherwise that row is deleted by id in a separate transaction.
    fun cancelDownload(downloadId: Long) {
        val image = findByDownloadId(downloadId)
        deleteImageNow(image.id)
    }

    fun markDownloadCompleted(downloadId: Long): Observable<Unit> {
        return rxDb.execute { completeDownload(downloadId) }
    }

    // Clears the download id on every row that holds it. No row-count check is made, so an unknown
    // id updates nothing and still emits a refresh.
    fun completeDownload(downloadId: Long) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val values = ContentValues()
            values.putNull(downloadIdColumn)

            db.update(
                    tableName,
                    values,
                    "$downloadIdColumn = ?",
                    arrayOf(downloadId.toString()))
            db.setTransactionSuccessful()
        }
        finally {
            db.endTransaction()
        }
        emitRefresh()
    }

    // Used by the by-id delete and update. Zero rows raises ImageIdNotFoundException, more than
    // one raises DuplicateImageIdFoundException, and exactly one passes.
    private fun verifyRowCount(imageId: Long, rows: Int) {
        if (rows == 0)
            throw ImageIdNotFoundException(imageId)

        if (rows > 1)
            throw DuplicateImageIdFoundException(imageId)
    }
}
