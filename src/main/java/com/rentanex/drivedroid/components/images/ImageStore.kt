/*
 * Builds one sorted list of images by merging database records, download records, files on disk,
 * image creation and resize tasks, and logical unit state, all scoped to the known image
 * directories. The list is wrapped in a loading/loaded state that is rebuilt from scratch whenever
 * refresh() is called. Mutating operations (add, delete, move, mark) call the underlying stores
 * and then trigger refresh(). Lookups by download id or image id wait for the first non-loading
 * state, so they search only one complete snapshot.
 */
package com.rentanex.drivedroid.components.images

import android.content.Context
import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.rx.Failure
import com.rentanex.common.rx.Result
import com.rentanex.common.rx.Success
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.common.InvalidFileFormatException
import com.rentanex.drivedroid.common.Utils
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsLoadedState
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable
import rx.subjects.PublishSubject

@Singleton
class ImageStore @Inject constructor(
        private val context: Context,
        private val databaseImageStore: DatabaseImageStore,
        private val fileImageStore: FileImageStore,
        private val imageDirectoryStore: ImageDirectoryStore,
        private val downloadImageStore: DownloadImageStore,
        private val logicalUnitStateStore: LogicalUnitStateStore,
        private val createImageStore: CreateImageStore,
        private val resizeImageStore: ResizeImageStore) {

    /**
     * Each event pushed here restarts the state pipeline below, so every refresh() re-subscribes
     * to allImages.
     */
    private val refreshSubject = PublishSubject.create<RefreshEvent>()

    /**
     * The initial RefreshEvent makes the pipeline emit without any refresh() call. switchMap drops
     * the previous subscription to allImages, so each refresh first emits ImageStoreState(true,
     * emptyList()) and then the merged lists. distinctUntilChanged relies on data class equality
     * to suppress identical consecutive states.
     */
    private val state = Observable.just(RefreshEvent())
            .mergeWith(refreshSubject)
            .switchMap {
                allImages
                    .map { images -> ImageStoreState(false, images) }
                    .startWith(ImageStoreState(true, emptyList()))
            }
            .distinctUntilChanged()
            .replayLatest()

    /**
     * Identifies an image by file name plus directory id, so the same file reported by several
     * sources collapses into one entry via distinct().
     */
    private data class ImageKey(val fileName: String, val imageDirectoryId: Long)

    /**
     * Recomputed from scratch whenever the directory list changes. combineLatest emits only after
     * all six sources have emitted at least once, and again whenever any of them emits.
     */
    val allImages: Observable<List<Image>> = imageDirectoryStore.imageDirectories.switchMap { imageDirectories ->
        Observable.combineLatest(
                databaseImageStore.watchImages(),
                downloadImageStore.watchImages(),
                fileImageStore.fileImages,
                createImageStore.imageCreationState,
                resizeImageStore.resizeImageState,
                logicalUnitStateStore.state) { databaseImages, downloadImages, fileImages, imageCreationTasks, resizeImageTasks, logicalUnitsState ->

            val images = databaseImages
                    .map { ImageKey(it.fileName, it.imageDirectoryId) }
                    .plus(fileImages.map { ImageKey(it.fileName, it.imageDirectory.id) })
                    .plus(imageCreationTasks.map { ImageKey(it.fileName, it.imageDirectory.id) })
                    .plus(resizeImageTasks.map { ImageKey(it.fileName, it.imageDirectoryId) })
                    .distinct()
                    .flatMap { (fileName, imageDirectoryId) ->
                        val imageDirectory = imageDirectories.firstOrNull { it.id == imageDirectoryId }
                        if (imageDirectory == null) {
                            // keys whose image directory is not known are skipped
                            emptyList()
                        } else {
                            // This absolute path is compared with each logical unit's file, so a
                            // unit is attached only if its path matches exactly.
                            val physicalPath = File(imageDirectory.physicalRootPath, fileName).absolutePath

                            val databaseEntry = databaseImages.firstOrNull { it.fileName == fileName && it.imageDirectoryId == imageDirectoryId }
                            // A download record is found only through a database entry, matched by
                            // the database id, so a file with no database record never gets a
                            // download entry.
                            val downloadEntry = databaseEntry?.let { downloadImages.firstOrNull { it.id == databaseEntry.id } }
                            val fileEntry = fileImages.firstOrNull { it.fileName == fileName && it.imageDirectory.id == imageDirectoryId }
                            val imageCreationTask = imageCreationTasks.firstOrNull { it.fileName == fileName && it.imageDirectory.id == imageDirectoryId }
                            val resizeImageTask = resizeImageTasks.firstOrNull { it.fileName == fileName && it.imageDirectoryId == imageDirectoryId }
                            // Until logical units are loaded, every image reports an empty logical
                            // unit list.
                            val logicalUnits = when (logicalUnitsState) {
                                is LogicalUnitsLoadedState -> logicalUnitsState.logicalUnits.filter { it.file == physicalPath }
                                else -> emptyList()
                            }

                            // Example: with a database displayname "Foo" the title is "Foo". With
                            // no database entry but a file "a.iso", the title is "a.iso". With
                            // neither, for example while only a creation task exists, it is
                            // "unknown".
                            val title = databaseEntry?.displayname ?: fileEntry?.fileName ?: "unknown"

                            listOf(Image(title,
                                    fileName,
                                    imageDirectory,
                                    fileEntry,
                                    databaseEntry,
                                    downloadEntry,
                                    imageCreationTask?.let { ImageCreationState(it.taskId, it.state.progress, it.state.status, it.size) },
                                    resizeImageTask?.let { ResizeImage(it.taskId, it.state.progress, it.state.status, it.input.size) },
                                    logicalUnits)
                            )
                        }
                    }

            // Images that share a title keep their relative merge order because sortedBy is
            // stable.
            images.sortedBy { it.title }
        }
    }

    fun watchState(): Observable<ImageStoreState> = state

    fun watchImages(): Observable<List<Image>> = watchState().map { it.images }

    /**
     * Has no effect on data directly. It only restarts the state pipeline, which makes every
     * source be re-read through allImages.
     */
    fun refresh() = this.refreshSubject.onNext(RefreshEvent())

    /**
     * Emits false when the image has no database record, so callers can tell that nothing was
     * removed.
     */
    private fun deleteFromDatabase(image: Image): Observable<Boolean> {
        val databaseEntry = image.databaseEntry
        return if (databaseEntry != null)
            databaseImageStore.delete(databaseEntry.id).map { true }
        else
            Observable.just(false)
    }

    fun deleteImage(image: Image): Observable<Boolean> {
        val operations = arrayOf(
                fileImageStore.deleteImage(image.imageDirectory, image.fileName),
                deleteFromDatabase(image))

        // concat deletes the file first and only then the database record. scan emits the running
        // OR, for example file true then database false gives true, true. refresh() therefore runs
        // once for each true emission, which can be twice.
        return Observable.concat(operations.asIterable())
                .scan(false) { a, b -> a || b }
                .doOnNext { if (it) refresh() }
    }

    /**
     * Kotlin assert checks only when JVM assertions are enabled, otherwise a filename containing a
     * separator passes through.
     */
    fun addImage(filename: String, title: String, downloadUrl: String?, downloadId: Long?): Observable<Long> {
        assert(!filename.contains(File.separatorChar)) {
            "filename contains path separator (" + File.separatorChar + "), which is not allowed for a filename"
        }
        // Only the first primary directory value is used. After the database insert, the method
        // waits until the refreshed merged list contains the new record's id and then emits that
        // id, so subscribers receive it only once the image is visible to watchers.
        return imageDirectoryStore.primaryImageDirectory
                .first()
                .flatMap { imageDirectory ->
                    databaseImageStore.addImage(filename,
                            imageDirectory.id,
                            title,
                            downloadUrl,
                            downloadId)
                }
                .doOnNext { refresh() }
                .flatMap { newImage ->
                    watchImages()
                            .filter { images -> images.any { it.databaseEntry?.id == newImage.id } }
                            .first()
                            .map { newImage.id }
                }
    }

    class NoSpaceLeftException(throwable: Throwable) : Exception(throwable)

    /**
     * Validates an image file. Returns an observable with a Success if the
     * file is valid and a Failure holding the exception otherwise.
     */
    fun validateImageFile(path: String): Observable<Result> = Observable.defer {
        /**
         * Runs at subscription time because of defer. Only the three listed exception types become
         * a Failure; any other exception propagates as an Observable error.
         */
        val result: Result = try {
            Utils.runIsohybrid(context, path)
            Success()
        } catch (e: InvalidFileFormatException) {
            Failure(e)
        } catch (e: InterruptedException) {
            Failure(e)
        } catch (e: IOException) {
            Failure(e)
        }

        Observable.just(result)
    }

    abstract class ImageNotFoundException(message: String) : Exception(message)

    class DownloadIdForImageNotFoundException(downloadId: Long) : ImageNotFoundException("Image with downloadId '" + downloadId + "' could not be found.")

    /**
     * Only the first loaded list is searched (a fresh subscription starts with the empty loading
     * state, as in the download receiver when nothing else watches the images).
     */
    fun getImageByDownloadId(downloadId: Long): Observable<Image> {
        /**
         * Exceptions thrown inside map, such as the not-found exception, reach subscribers as
         * onError.
         */
        return watchState()
                .first { !it.isLoading }
                .map { it.images }
                .map { olderImages ->
                    olderImages
                        .firstOrNull{ it.downloadEntry?.downloadInfo?.id == downloadId }
                        ?: throw DownloadIdForImageNotFoundException(downloadId)
                }
    }

    class ImageIdForImageNotFoundException(imageId: Long) : ImageNotFoundException("Image ID '" + imageId + "' could not be found.")

    fun getImageByImageId(imageId: Long): Observable<Image> {
        /**
         * Matches on the database record id only, so images known only from files or tasks can
         * never be found here.
         */
        return watchState()
                .first { !it.isLoading }
                .map { it.images }
                .map { images ->
                    images
                        .filter { it.databaseEntry?.id == imageId }
                        .firstOrNull()
                        ?: throw ImageIdForImageNotFoundException(imageId)
                }
    }

    fun updateImageDirectory(image: Image, imageDirectory: ImageDirectory): Observable<Unit> {
        // Images without a database record need no database change, so the method emits Unit
        // immediately.
        val databaseEntryId = image.databaseEntry?.id ?: return Observable.just(Unit)
        return databaseImageStore.updateImageDirectory(databaseEntryId, imageDirectory.id)
    }

    fun moveImage(image: Image, destinationImageDirectory: ImageDirectory): Observable<Unit> {
        // The file move must finish before the database directory is updated. map calls refresh()
        // for each item emitted by either step and turns it into Unit.
        return fileImageStore
            .moveImage(image.fileName, image.imageDirectory, destinationImageDirectory)
            .concatWith(updateImageDirectory(image, destinationImageDirectory))
            .map { refresh() }
    }

    fun markDeleted(imageId: Long): Observable<Unit> {
        // refresh() runs once for each emission of the database call.
        return databaseImageStore.markDeleted(imageId).doOnNext { refresh() }
    }

    fun markDownloadCompleted(downloadId: Long): Observable<Unit> {
        // Same pattern as markDeleted: refresh() runs after each database emission, so watchers
        // see the completed download.
        return databaseImageStore.markDownloadCompleted(downloadId).doOnNext { refresh() }
    }


    /**
     * isLoading is true only for the placeholder emitted at the start of each refresh. The lookup
     * methods skip that state.
     */
    data class ImageStoreState(val isLoading: Boolean, val images: List<Image>)
}
