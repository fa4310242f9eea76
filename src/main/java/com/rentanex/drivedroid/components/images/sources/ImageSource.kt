/*
 * Builds a shared, refreshable list of disk images by merging files found in the configured image
 * directories with rows of the "images" table, joined on canonical path. Each refresh event, one
 * at subscription and one per refresh call, rebuilds both sources and combines them, and the
 * latest list is shared among subscribers. Delete, remove and insert operations call refresh after
 * success so subscribers see the change. Running isohybrid is wrapped separately as a Result
 * stream.
 */
package com.rentanex.drivedroid.components.images.sources

import android.content.ContentValues
import android.content.Context

import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.rx.Failure
import com.rentanex.common.rx.Result
import com.rentanex.common.rx.RxDb
import com.rentanex.common.rx.SQL
import com.rentanex.common.rx.Success
import com.rentanex.common.rx.filterNotNull
import com.rentanex.common.rx.shareLatest
import com.rentanex.common.views.EmptyImageSource
import com.rentanex.common.views.UrlImageSource
import com.rentanex.drivedroid.DLog
import com.rentanex.drivedroid.IO
import com.rentanex.drivedroid.InvalidFileFormatException
import com.rentanex.drivedroid.Preferences
import com.rentanex.drivedroid.Utils
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectorySource
import com.rentanex.drivedroid.components.images.data.DatabaseEntry
import com.rentanex.drivedroid.components.images.data.FileEntry
import com.rentanex.drivedroid.components.images.data.Image
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateSource

import java.io.File
import java.io.IOException

import rx.Observable
import rx.subjects.PublishSubject

class ImageSource(
    private val context: Context,
    private val preferences: Preferences,
    private val db: RxDb,
    private val io: IO,
    private val logicalUnitStateSource: LogicalUnitStateSource,
    private val imageDirectorySource: ImageDirectorySource
) {
    private val refreshSubject = PublishSubject.create<RefreshEvent>()
    /**
     * switchMap drops a load still in progress when a newer refresh arrives. The lambda reads
     * allImages only when an event is handled, so it needs construction to have finished.
     */
    private val imagesObservable = Observable.just(RefreshEvent()).mergeWith(refreshSubject).switchMap { allImages }.shareLatest()

    /**
     * Only the first emitted directory list is used per load; later directory changes are picked
     * up on the next refresh, which subscribes again.
     */
    private val directoryImages = imageDirectorySource.imageDirectories.first().flatMap {
        getFilesFromDirectories(it.map { it.path })
    }.map {
        // A file whose canonical path cannot be resolved is logged and turned into null, which
        // filterNotNull drops, so one bad file does not fail the whole list.
        try {
            toImageFile(it)
        } catch (ex: IOException) {
            DLog.e("Failed to create ImageFile from file (${it.absoluteFile})", ex)
            null
        }
    }.filterNotNull().map(this::toImage).toList()

    private val databaseImages = db.query(
        SQL.query(
            "images",
            arrayOf(
                "displayname",
                "path",
                "imageurl"
            )
        )
    ) {
        // Columns follow the query array: 0 is displayname, 1 is path, 2 is imageurl. The path is
        // canonicalised so a row and a directory file with different spellings of one path merge,
        // falling back to the absolute path on IOException. The id is always 0L here.
        DatabaseImage(0L, it.getString(0), it.getString(1), try { File(it.getString(1)).canonicalPath } catch (e: IOException) { File(it.getString(1)).absolutePath }, it.getString(2))
    }.map(this::toImage).toList()

    // Images that share a path are merged into one, keeping every known entry
    private val allImages = Observable.combineLatest(directoryImages, databaseImages) { images, databaseImages ->
        (images + databaseImages).groupBy { it.path }.values.map {
            // Name and path come from the last image in the group, and each entry from the last
            // image that has it. Example: a file entry then a row for one path gives one Image
            // with both entries, named from the row, since database images come after directory
            // images.
            it.fold(Image("unknown", "", null, null, null)) { acc, image ->
                Image(
                    image.name,
                    image.path,
                    image.fileEntry ?: acc.fileEntry,
                    image.databaseEntry ?: acc.databaseEntry,
                    image.downloadEntry ?: acc.downloadEntry
                )
            }
        }
    }

    val images: Observable<List<Image>> get() = imagesObservable

    fun refresh() {
        refreshSubject.onNext(RefreshEvent())
    }

    private fun getFilesFromDirectory(directoryPath: String) = io.listDir(directoryPath).flatMapIterable {
        it.map { File(File(directoryPath), it) }
    }

    private fun getFilesFromDirectories(directoryPaths: Iterable<String>) =
        Observable.from(directoryPaths).flatMap { getFilesFromDirectory(it) }

    /**
     * size is always set from file.length() in toImageFile, so it is non-null here.
     */
    private fun toImage(imageFile: ImageFile) = Image(imageFile.fileName, imageFile.canonicalPath, FileEntry(imageFile.size!!), null, null)
    /**
     * A row without an image URL gets an EmptyImageSource instead of a URL source.
     */
    private fun toImage(databaseImage: DatabaseImage) = Image(
        databaseImage.title,
        databaseImage.canonicalPath,
        null,
        DatabaseEntry(
            databaseImage.id,
            if (databaseImage.imageUrl == null) EmptyImageSource() else UrlImageSource(databaseImage.imageUrl)
        ),
        null
    )

    private class ImageFile(val fileName: String, private val path: String, val canonicalPath: String, val size: Long?)
    private class DatabaseImage(val id: Long, val title: String, private val path: String, val canonicalPath: String, val imageUrl: String?)

    private fun toImageFile(file: File) = ImageFile(file.name, file.path, file.canonicalPath, file.length())

    /**
     * Refreshes only when the delete reports true.
     */
    fun deleteFile(path: String): Observable<Boolean> = io.delete(path).doOnNext {
        if (it) {
            refresh()
        }
    }

    fun removeImage(path: String): Observable<Boolean> = db.delete(
        SQL.delete(
            "images",
            "path = ?",
            arrayOf(path)
        )
    ).map { it > 0 }.doOnNext {
        if (it) {
            refresh()
        }
    }

    /**
     * concat deletes the file before the row is removed; only true results pass, so up to two
     * values are emitted, each causing one more refresh.
     */
    fun deleteAndRemoveImage(path: String): Observable<Boolean> = Observable.concat(deleteFile(path), removeImage(path)).filter { it }.doOnNext {
        if (it) {
            refresh()
        }
    }

    fun insertImage(path: String, title: String, imageUrl: String?, downloadId: Long?): Observable<Long> = db.insert(
        SQL.insert(
            "images",
            ContentValues().apply {
                put("path", path)
                put("displayname", title)
                put("imageurl", imageUrl)
                put("downloadId", downloadId)
            }
        )
    ).doOnNext {
        // Refreshes on every emitted row id, whatever its value.
        refresh()
    }

    /**
     * defer runs isohybrid at each subscription, not when this is called. The three listed
     * exceptions become Failure; any other exception reaches the subscriber as an error.
     */
    fun runIsohybrid(path: String): Observable<Result> = Observable.defer {
        val result: Result = try {
            Utils.runIsohybrid(context, path)
            Success()
        } catch (error: InvalidFileFormatException) {
            Failure(error)
        } catch (error: InterruptedException) {
            Failure(error)
        } catch (error: IOException) {
            Failure(error)
        }
        Observable.just(result)
    }
}
