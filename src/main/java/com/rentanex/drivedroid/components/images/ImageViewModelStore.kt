/*
 * Builds the sorted list of image view models that the UI observes, by combining the ImageStore
 * and LogicalUnitStateStore streams. On each combined emission, every Image is mapped to exactly
 * one view model subtype, chosen by priority: creating, resizing, hosted, downloading,
 * non-existing, then normal. The results are ordered by name using a case-insensitive comparator.
 * The logical-unit stream only triggers recomputation; hosted status is read from each image's own
 * logicalUnitStates.
 */
package com.rentanex.drivedroid.components.images

import android.app.DownloadManager

import com.rentanex.common.imagesource.EmptyImageSource
import com.rentanex.common.imagesource.ImageSource
import com.rentanex.common.imagesource.ResourceImageSource
import com.rentanex.common.imagesource.UrlImageSource
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsState
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.io.UserFileSize

import java.net.URI

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.functions.Func2

@Singleton
class ImageViewModelStore @Inject constructor(
        private val imageStore: ImageStore,
        private val logicalUnitStateStore: LogicalUnitStateStore
) {

    val titleComparator : ImageViewModelTitleComparator = ImageViewModelTitleComparator()

    /**
     * combineLatest emits nothing until both sources have emitted once. After that, each emission
     * from either source rebuilds the whole list.
     */
    fun observeState() : Observable<ImageViewModelState> {

        // The logicalUnitState argument is never read; its emission only causes the mapping to run
        // again.
        fun addDatabaseEntry(imageState : ImageStore.ImageStoreState, logicalUnitState: LogicalUnitsState) : ImageViewModelState {
            val loading = imageState.isLoading

            val images = imageState.images
                    .map { image -> image.toViewModel() }
                    .sortedWith(titleComparator)

            return ImageViewModelState(loading, images)
        }

        val imageState = imageStore.watchState()
        val logicalUnitsState = logicalUnitStateStore.state

        return Observable.combineLatest(imageState, logicalUnitsState, Func2(::addDatabaseEntry))
    }

    private fun Image.toViewModel(): ImageViewModel {
        // imageId is null when there is no database entry. The icon falls back to EmptyImageSource
        // when there is no entry or no URL.
        val baseImage = BaseImageViewModel(
                imageId = databaseEntry?.id,
                title = title,
                fileName = fileName,
                imageDirectory = imageDirectory,
                icon = databaseEntry
                        ?.imageUrl
                        ?.let { url -> createImageSource(url)} ?: EmptyImageSource(),
                physicalRootPath = altFilePath,
                image = this
        )

        val creation = imageCreationEntry
        val resize = resizeEntry
        val download = downloadEntry

        // The first matching branch wins. For example, an image with both a creation entry and
        // logical unit states is shown as creating, not as hosted.
        return when {
            // The allocated size is the file's current size, or 0 bytes before any file exists.
            // The total is the target size.
            creation != null ->

                CreatingImageViewModel(
                        base = baseImage,
                        progress = creation.progress,
                        status = creation.status,
                        allocatedFileSize = UserFileSize.fromBytes(fileEntry?.size ?: 0),
                        totalFileSize = UserFileSize.fromBytes(creation.targetFileSize)
                )

            resize != null ->

                ResizingImageViewModel(
                        base = baseImage,
                        progress = resize.progress,
                        status = resize.status,
                        allocatedFileSize = UserFileSize.fromBytes(fileEntry?.size ?: 0),
                        totalFileSize = UserFileSize.fromBytes(resize.targetFileSize)
                )

            isHosted -> HostedImageViewModel(
                    base = baseImage,
                    fileSize = sizeOf
            )

            // download!! depends on isDownloading, which is true only when a downloadEntry exists.
            // For example, 50 of 200 bytes gives a fraction of 0.25. A total of zero or less gives
            // 0.0, and a total of -1 also marks the download as initializing.
            isDownloading -> DownloadingImageViewModel(
                    base = baseImage,
                    totalFileSize = UserFileSize.fromBytes(download!!.downloadInfo.totalSizeBytes),
                    sizeDownloadedSoFar = UserFileSize.fromBytes(download.downloadInfo.bytesDownloadedSoFar),
                    fractionComplete = if (download.downloadInfo.totalSizeBytes <= 0) 0.0 else download.downloadInfo.bytesDownloadedSoFar.toDouble() / download.downloadInfo.totalSizeBytes,
                    initializing = download.downloadInfo.totalSizeBytes == -1L
            )

            // Reached only when no file entry exists and none of the earlier states apply.
            isNonExisting ->

                NonExistingImageViewModel(
                        base = baseImage
                )

            else -> NormalImageViewModel(
                    base = baseImage,
                    fileSize = sizeOf
            )
        }
    }

    /**
     * A missing file entry reports 0 bytes instead of null.
     */
    private val Image.sizeOf : UserFileSize
        get() = fileEntry?.size
                ?.let(UserFileSize.Companion::fromBytes)
                ?: UserFileSize.fromBytes(0)

    private val Image.isHosted : Boolean
        get() = this.logicalUnitStates.isNotEmpty()

    private val Image.isDownloading : Boolean
        get() {

            val status = downloadEntry?.downloadInfo?.status

            // Pending, running and paused count as downloading. Successful, failed or no download
            // entry do not. Any other status code throws NotImplementedError.
            return when (status) {
                DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED -> true
                DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED, null -> false
                else -> throw NotImplementedError()
            }
        }

    private val Image.isNonExisting : Boolean
        get() = fileEntry == null

    companion object {
        /**
         * Maps a stored icon URL to an image source. URI.create throws IllegalArgumentException on
         * a malformed string.
         */
        fun createImageSource(imageUrl : String?) : ImageSource {

            if (imageUrl == null) {
                return EmptyImageSource()
            }

            val uri = URI.create(imageUrl)

            // A "drivedroid.resource" URI gives the launcher icon only when its scheme-specific
            // part is exactly "drivedroid". An "android.resource" URI always gives the launcher
            // icon, whatever its path. Any other scheme, including none, is passed through as a
            // URL source.
            return when (uri.scheme) {
                "drivedroid.resource" -> {
                    when (uri.schemeSpecificPart) {
                        "drivedroid" -> ResourceImageSource(R.drawable.ic_launcher)
                        else -> EmptyImageSource()
                    }
                }
                "android.resource" -> ResourceImageSource(R.drawable.ic_launcher)
                else -> UrlImageSource(imageUrl)
            }
        }
    }
}
