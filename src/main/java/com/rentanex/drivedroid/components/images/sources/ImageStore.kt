/*
 * Builds one image list, sorted by title, by joining database records, download records and the
 * files found in each image directory, and serves it through a shared state stream that also
 * carries a loading flag. Each refresh call pushes an event into refreshSubject, which is passed
 * into the state pipeline. deleteImage, addImage, moveImage and markDownloaded call refresh after
 * their work so watchers see the change. Lookups by image or download id read from that same state
 * stream. validateImageFile returns its outcome as a Success or Failure value instead of throwing
 * the listed exceptions.
 */
package com.rentanex.drivedroid.components.images.sources

import android.content.Context
import com.rentanex.common.combineLatest
import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.fullOuterJoin
import com.rentanex.common.rx.Failure
import com.rentanex.common.rx.Result
import com.rentanex.common.rx.Success
import com.rentanex.common.rx.shareReplay
import com.rentanex.drivedroid.common.InvalidFileFormatException
import com.rentanex.drivedroid.common.Utils
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.images.data.Image
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Held as a singleton, so every caller shares one refreshSubject and one state stream.
 */
@Singleton
class ImageStore @Inject constructor(
        private val context: Context,
        private val databaseImageStore: DatabaseImageStore,
        private val fileImageStore: FileImageStore,
        private val imageDirectoryStore: ImageDirectoryStore,
        private val downloadImageStore: DownloadImageStore
) {

    /**
     * A PublishSubject keeps no past values, so only subscribers present at that moment get a
     * given refresh event.
     */
    private val refreshSubject: PublishSubject<RefreshEvent> = PublishSubject.create()

    /**
     * Recomputed from the current image directory list: each directory adds one file stream, and
     * their lists are flattened into one file list, so three directories give three streams merged
     * into one list.
     */
    val allImages = imageDirectoryStore
            .watchImageDirectories()
            .i { imageDirectories ->
                Observable.a(
                        databaseImageStore.watchImages(),
                        downloadImageStore.watchDownloadImages(),
                        imageDirectories.map { fileImageStore.watchImageFiles(it) }.combineLatest { it.flatten() },
                        { images, downloadImages, files ->
                            // Database entries are joined with their downloads, then with the files on disk,
                            // and each result is attached to the last image directory it belongs to.
                            images.fullOuterJoin(
                                    downloadImages,
                                    { it.id },
                                    { it.imageId }
                            ).filter {
                                // Download records with no matching database image are dropped
                                // here, so each remaining pair has a database entry.
                                it.first != null
                            }.fullOuterJoin(
                                    files,
                                    {
                                        // The key pairs file name with directory id, so the same
                                        // file name in two directories stays two separate images.
                                        ImageKey(it.first?.fileName!!, it.first?.imageDirectoryId!!)
                                    }, { ImageKey(it.fileName, it.imageDirectory.id) }
                            ).map {
                                // The directory id comes from the database entry when there is
                                // one, otherwise from the file, which covers files on disk with no
                                // database record.
                                val id = it.first?.first?.imageDirectoryId ?: it.second?.imageDirectory?.id
                                // When several directories share the id, the last one is used;
                                // images whose directory is not in the current list get null and
                                // are removed by the next filter.
                                Pair(it, imageDirectories.lastOrNull { it.id == id })
                            }.filter { it.second != null }.map {
                                // Unpacks the nested join result: first.first is the database and
                                // download pair, and first.second is the file on disk.
                                val databaseImage = it.first.first?.first
                                val downloadImage = it.first.first?.second
                                val fileImage = it.first.second

                                // The title falls back from the database display name to the file
                                // name and then to "unknown"; the file name prefers the database
                                // value over the one on disk.
                                Image(
                                        databaseImage?.displayname ?: fileImage?.fileName ?: "unknown",
                                        databaseImage?.fileName ?: fileImage?.fileName ?: "unknown",
                                        it.second!!,
                                        fileImage,
                                        databaseImage,
                                        downloadImage
                                )
                            }.sortedBy { it.title }
                        }
                )


            }

    /**
     * Starts with one RefreshEvent so the pipeline has an event before any refresh call is made.
     */
    private val state: Observable<ImageStoreState> = Observable.just(RefreshEvent())
            .d(refreshSubject)
            .i {
                // Each list from allImages is marked not loading; the state with isLoading true
                // and an empty list is the loading placeholder.
                allImages.map { ImageStoreState(isLoading = false, images = it) }
                        .e(ImageStoreState(isLoading = true, images = emptyList()))
            }
            .f()
            .shareReplay()

    fun watchState(): Observable<ImageStoreState> = state
    fun watchImages(): Observable<List<Image>> = watchState().map { it.images }

    fun refresh(): Unit {
        refreshSubject.onNext(RefreshEvent())
    }

    /**
     * Returns false without touching the database when the image has no database entry; otherwise
     * any value emitted by the database delete becomes true.
     */
    private fun deleteFromDatabase(image: Image): Observable<Boolean> {
        return if (image.databaseEntry == null) {
            Observable.just(false)
        } else {
            databaseImageStore.deleteImage(image.databaseEntry.id).map { true }
        }
    }

    /**
     * concat subscribes in order, so the file is deleted before the database record; the lambda
     * ORs each emitted value into a result that starts at false, so true means at least one step
     * deleted something, and refresh runs only on true.
     */
    fun deleteImage(image: Image): Observable<Boolean> {
        return Observable.concat(
                fileImageStore.deleteImage(image.imageDirectory, image.fileName),
                deleteFromDatabase(image)
        ).a(false, { result, observableResult -> result || observableResult }).doOnNext { if (it) refresh() }
    }

    fun addImage(filename: String, title: String, imageUrl: String? = null, downloadId: Long? = null): Observable<Long> {
        // Checked only when JVM assertions are enabled; a name such as "a/b.img" fails it on
        // systems whose separator is '/'.
        assert(!filename.contains(File.separatorChar),
                { "filename contains path separator (${File.separatorChar}), which is not allowed for a filename" })

        return imageDirectoryStore
                .primaryImageDirectory()
                .first()
                .c { primaryImageDirectory ->
                    databaseImageStore.addImage(filename, primaryImageDirectory.id, title, imageUrl, downloadId)
                }.doOnNext { refresh() }
                .c { addedImage ->
                    // Waits until the added image shows up in the image list.
                    watchImages()
                            .b { it.any { it.databaseEntry?.id == addedImage.id } }
                            .first()
                            .map { addedImage.id }
                }
    }

    /**
     * Deferred, so the file check runs anew on each subscription; exceptions other than the three
     * caught types reach the subscriber as an error.
     */
    fun validateImageFile(path: String): Observable<Result> {
        return Observable.defer {
            val result = try {
                Utils.checkImageFile(context, path)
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

    /**
     * Both of these exceptions put the missing id in their message.
     */
    class DownloadIdForImageNotFoundException(downloadId: Long) : ImageNotFoundException("Image with downloadId '$downloadId' could not be found.")
    class ImageIdForImageNotFoundException(imageId: Long) : ImageNotFoundException("Image ID '$imageId' could not be found.")
    class RootPathForImageNotFoundException protected constructor() : ImageNotFoundException(null)
    class UserPathForImageNotFoundException protected constructor() : ImageNotFoundException(null)

    class NoSpaceLeftException(throwable: Throwable) : Exception(throwable)
    /**
     * The shared abstract base lets callers catch all not-found cases together.
     */
    abstract class ImageNotFoundException(message: String?) : Exception(message)

    data class ImageStoreState(
            val isLoading: Boolean,
            val images: List<Image>
    )

    /**
     * Data class equality makes two keys equal when both file name and directory id match, which
     * the file join relies on.
     */
    private data class ImageKey(val fileName: String, val imageDirectoryId: Long)

    /**
     * The exception thrown inside map reaches subscribers as an error; unlike getImageByImageId,
     * states with isLoading set are not skipped.
     */
    fun getImageByDownloadId(downloadId: Long): Observable<Image> {
        return watchImages().first()
                .map { it.firstOrNull { it.downloadEntry?.downloadInfo?.downloadId == downloadId } }
                .map { it ?: throw DownloadIdForImageNotFoundException(downloadId) }
    }

    /**
     * Waits for the first state that is not loading, so the empty placeholder list never causes a
     * false not-found.
     */
    fun getImageByImageId(imageId: Long): Observable<Image> {
        return watchState().first { !it.isLoading }.map { it.images }
                .map { it.filter { it.databaseEntry?.id == imageId }.firstOrNull() ?: throw ImageIdForImageNotFoundException(imageId) }
    }

    /**
     * Points the database record at the given directory; an image with no database entry needs no
     * change and emits Unit right away.
     */
    fun removeImageFromDirectory(image: Image, imageDirectory: ImageDirectory): Observable<Unit> {
        return image.databaseEntry?.id?.let {
            databaseImageStore.changeImageDirectory(it, imageDirectory.id)
        } ?: Observable.just(Unit)
    }

    /**
     * map replaces each emitted value with the Unit from refresh(), so every emission also
     * rebuilds the image list.
     */
    fun moveImage(image: Image, destinationImageDirectory: ImageDirectory): Observable<Unit> {
        return fileImageStore.moveImage(image.fileName, image.imageDirectory, destinationImageDirectory)
                .d(removeImageFromDirectory(image, destinationImageDirectory))
                .map { refresh() }
    }

    /**
     * Refreshing after the update rebuilds the image list from the changed download record.
     */
    fun markDownloaded(downloadId: Long): Observable<Unit> {
        return databaseImageStore.markDownloadCompleted(downloadId)
                .doOnNext { refresh() }
    }
}
