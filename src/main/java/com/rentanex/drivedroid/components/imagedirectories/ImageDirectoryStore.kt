package com.rentanex.drivedroid.components.imagedirectories

import android.content.ContentValues
import android.net.Uri
import com.rentanex.common.copyToList
import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.extensions.NoRowFoundException
import com.rentanex.common.extensions.query
import com.rentanex.common.rx.RxDb
import com.rentanex.common.rx.SQL
import com.rentanex.common.rx.replayLatest
import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageDirectoryStore
@Inject
constructor(
        private val db: RxDb
) {

  companion object {
    const val TABLE = "imagedirectories"
    const val COLUMN_ID = "_id"
    const val COLUMN_NAME = "name"
    const val COLUMN_USER_PATH = "userPath"
    const val COLUMN_ROOT_PATH = "rootPath"
    const val COLUMN_DOCUMENT_TREE_URI = "documentTreeUri"
    const val COLUMN_IS_PRIMARY = "isprimary"
  }

  /**
   * Emits whenever we create, update or delete an image directory, so that [imageDirectories]
   * reads the database again.
   */
  private val refreshEvents = PublishSubject.create<RefreshEvent>()

  // Rows come back sorted by user path.
  private val databaseImageDirectories: Observable<List<ImageDirectory>> =
          db.query {
            it.query(SQL.query(
                    TABLE,
                    arrayOf(
                            COLUMN_ID,
                            COLUMN_NAME,
                            COLUMN_USER_PATH,
                            COLUMN_ROOT_PATH,
                            COLUMN_DOCUMENT_TREE_URI,
                            COLUMN_IS_PRIMARY
                    ),
                    COLUMN_USER_PATH
            )).use { cursor ->
              val list = ArrayList<ImageDirectory>()
              if (cursor.moveToFirst()) {
                do {
                  // The column indexes follow the order of the select array above. Reordering
                  // either breaks the mapping.
                  list.add(ImageDirectory(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5) != 0))
                } while (cursor.moveToNext())
              }
              list
            }.copyToList()
          }

  /**
   * Observable that in addition to reading the database, will also send a value
   * whenever we make changes to the image directories from within our app.
   */
  val imageDirectories: Observable<List<ImageDirectory>> =
          Observable.concat(
                  databaseImageDirectories,
                  refreshEvents.flatMap { databaseImageDirectories }
          ).replayLatest()

  // first() throws NoSuchElementException when no directory is primary, including on an empty
  // list, so this stream then ends with an error.
  val primaryImageDirectory: Observable<ImageDirectory> =
          imageDirectories.map { it.filter { it.primary }.first() }

  // Emits null instead of failing when no directory is primary.
  val optionalPrimaryImageDirectory: Observable<ImageDirectory?> =
          imageDirectories.map { it.filter { it.primary }.firstOrNull() }

  fun clear(): Completable =
      db.transaction { it.delete(TABLE, null, null) }
              .doOnNext { refresh() }
              .toCompletable()

  // Deletes the row of the primary image directory (wizard's "remove" button).
  fun removePrimaryImageDirectory(): Completable =
      primaryImageDirectory.first().flatMap { deleteImageDirectory(it.physicalUserPath) }.toCompletable()

  /**
   * Triggers the "imageDirectories" observable to resend the list of all image directories.
   */
  fun refresh() {
    // A PublishSubject only reaches current subscribers, so a refresh with none subscribed is
    // dropped.
    refreshEvents.onNext(RefreshEvent())
  }

  /**
   * Synchronously get the primary image directory
   */
  fun firstPrimaryImageDirectory(): ImageDirectory =
      primaryImageDirectory.first().toBlocking().first()

  /**
   * Returns an observable that sends the image directory with the given id.
   * Fails with NoRowFoundException if there is no such image directory.
   */
  fun getImageDirectoryByImageDirectoryId(imageDirectoryId: Long): Observable<ImageDirectory> =
      db.query {
        it.query(SQL.query(
                TABLE,
                arrayOf(
                        COLUMN_ID,
                        COLUMN_NAME,
                        COLUMN_USER_PATH,
                        COLUMN_ROOT_PATH,
                        COLUMN_DOCUMENT_TREE_URI,
                        COLUMN_IS_PRIMARY
                ),
                "$COLUMN_ID = ?",
                arrayOf(imageDirectoryId.toString()),
                COLUMN_USER_PATH
        )).use { cursor ->
          if (!cursor.moveToFirst())
            throw NoRowFoundException()
          ImageDirectory(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5) != 0)
        }
      }

  /**
   * Synchronously get the image directory with the given id.
   */
  fun imageDirectoryById(imageDirectoryId: Long): ImageDirectory =
          getImageDirectoryByImageDirectoryId(imageDirectoryId).toBlocking().single()

  /**
   * Adds a new directory to the database. The first directory added becomes the primary one.
   * Fails with ImageDirectoryAlreadyExistsException if the directory could not be inserted.
   */
  fun addImageDirectory(name: String,
                        physicalUserPath: String,
                        physicalRootPath: String,
                        uri: Uri?): Observable<ImageDirectory> {

    return db.transaction {
              // The primary check and the insert share one transaction, so the check sees the rows
              // the insert joins. Only a table with no primary row makes the new directory
              // primary.
              val primaryImageDirectoryExists: Boolean = it.query(TABLE, arrayOf(COLUMN_ID), "$COLUMN_IS_PRIMARY = 1", null, null, null, null).use { it.count > 0 }
              val isPrimary = !primaryImageDirectoryExists

              val contentValues = ContentValues()
              contentValues.put(COLUMN_NAME, name)
              contentValues.put(COLUMN_USER_PATH, physicalUserPath)
              contentValues.put(COLUMN_ROOT_PATH, physicalRootPath)
              contentValues.put(COLUMN_DOCUMENT_TREE_URI, uri?.toString())
              // The flag is stored as 1 or 0, which the "= 1" check and the getInt(5) != 0 reads
              // rely on.
              contentValues.put(COLUMN_IS_PRIMARY, isPrimary)

              val id = it.insert(TABLE, null, contentValues)

              // insert returns -1 on any failed insert, and every such failure is reported as an
              // existing directory.
              if (id == -1L)
                throw ImageDirectoryAlreadyExistsException(physicalUserPath)

              ImageDirectory(id, name, physicalUserPath, physicalRootPath, uri?.toString(), isPrimary)
            }
            .doOnNext { refresh() }
  }

  /**
   * Updates an image directory.
   */
  fun updateImageDirectory(imageDirectory: ImageDirectory): Observable<ImageDirectory> {
    val contentValues = ContentValues()
    contentValues.put(COLUMN_NAME, imageDirectory.name)
    contentValues.put(COLUMN_USER_PATH, imageDirectory.physicalUserPath)
    contentValues.put(COLUMN_ROOT_PATH, imageDirectory.physicalRootPath)
    contentValues.put(COLUMN_DOCUMENT_TREE_URI, imageDirectory.uri?.toString())

    // The primary flag is left out, so an update never changes which directory is primary.
    return db.update(SQL.update(
            TABLE,
            contentValues,
            "$COLUMN_ID = ?",
            arrayOf(imageDirectory.id.toString())
    ))
            .doOnNext { refresh() }
            .map { imageDirectory }
  }

  // Emits the number of rows deleted. Deleting the primary directory leaves none primary until
  // makePrimaryImageDirectory or the next addImageDirectory sets one.
  fun deleteImageDirectory(userPath: String): Observable<Int> {
    return db.delete(SQL.delete(TABLE, "$COLUMN_USER_PATH = ?", arrayOf(userPath)))
            .doOnNext { refresh() }
  }

  fun makePrimaryImageDirectory(userPath: String) : Observable<Int> {
    val clearValues = ContentValues()
    clearValues.put(COLUMN_IS_PRIMARY, false)

    // first clear the primary flag of all directories
    val clearOthers = db.update(SQL.update(TABLE, clearValues, null, null))

    val makePrimary = ContentValues()
    makePrimary.put(COLUMN_IS_PRIMARY, true)
    // Both updates run in order, clear first, and their row counts are summed. With three
    // directories and a matching userPath the result is 3 + 1 = 4, not 1. If no row matches
    // userPath, every directory ends up non-primary.
    return clearOthers.concatWith(db.update(SQL.update(TABLE, makePrimary, "$COLUMN_USER_PATH = ?", arrayOf(userPath))))
            .reduce(0) { initial, count -> initial + count }
            .doOnNext { refresh() }
  }
}
