/*
 * Converts the image store's state stream into view-model state for display: each Image becomes a
 * downloading, missing or normal view model, and the list is sorted with TitleComparator.
 * createViewModel chooses the variant by checking download status first. parseImageSource maps a
 * database image URL to a bundled resource, an empty source or a URL source.
 */
package com.rentanex.drivedroid.components.images.sources

import android.app.DownloadManager
import com.rentanex.common.views.EmptyImageSource
import com.rentanex.common.views.ImageSource
import com.rentanex.common.views.ResourceImageSource
import com.rentanex.common.views.UrlImageSource
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.images.comparers.TitleComparator
import com.rentanex.drivedroid.components.images.data.Image
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.io.UserFileSize
import java.net.URI
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class ImageViewModelStore
@Inject constructor(
        private val imageStore: ImageStore) {
    // One comparator instance is shared by every state mapping.
    val titleComparator = TitleComparator()

    // Each emission is mapped whole, so every state change rebuilds and re-sorts all view models;
    // the loading flag passes through unchanged.
    fun observeState(): Observable<ImageViewModelState> =
            imageStore
                    .watchState()
                    .map { state -> ImageViewModelState(
                            isLoading = state.isLoading,
                            images = state.images.map { createViewModel(it) }.sortedWith(titleComparator) )}

    private fun createViewModel(image: Image): ImageViewModel {
        val databaseImage = image.databaseEntry

        val id: Long? = databaseImage?.id
        val fileName: String? = image.fileName
        val directory: ImageDirectory? = image.imageDirectory

        // A missing database entry or image URL gives an empty source.
        val source = databaseImage?.imageUrl?.let { parseImageSource(it) } ?: EmptyImageSource()
        val base = BaseImageViewModel(id, image.title, fileName, directory, source, image.alternatePath, image)

        // Download status is checked before isMissing, so an image still downloading with no file
        // entry becomes a DownloadingImageViewModel, not a missing one.
        val model = if (isDownloading(image)) {
            val size = UserFileSize.fromBytes(image.downloadEntry!!.downloadInfo.totalSize)
            val size1 = UserFileSize.fromBytes(image.downloadEntry!!.downloadInfo.downloadedSize)
            // Progress is the downloaded fraction: 250 of 1000 bytes gives 0.25, while a total of
            // 0 or -1 gives 0.0, and -1 additionally marks the model indeterminate.
            val d: Double = if (image.downloadEntry!!.downloadInfo.totalSize <= 0) {
                0.0
            } else {
                image.downloadEntry!!.downloadInfo.downloadedSize.toDouble() / image.downloadEntry!!.downloadInfo.totalSize.toDouble()
            }
            DownloadingImageViewModel(
                    base = base,
                    bytesTotal = size,
                    bytesDownloaded = size1,
                    progress = d,
                    indeterminate = image.downloadEntry!!.downloadInfo.totalSize == -1L)
        } else if (isMissing(image)) {
            NonExistingImageViewModel(base = base)
        } else {
            // A missing file entry or size is shown as zero bytes.
            NormalImageViewModel(
                    base = base,
                    fileSize = image.fileEntry?.size
                            ?.let { UserFileSize.fromBytes(it) ?: UserFileSize.fromBytes(0) }
                            ?: UserFileSize.fromBytes(0) )
        }

        return model
    }

    // Pending, paused and running count as downloading; successful, failed or no download entry do
    // not, and any other status value throws NotImplementedError.
    private fun isDownloading(image: Image): Boolean = when (image.downloadEntry?.downloadInfo?.status) {
        DownloadManager.STATUS_PENDING -> true
        DownloadManager.STATUS_PAUSED -> true
        DownloadManager.STATUS_RUNNING -> true
        DownloadManager.STATUS_SUCCESSFUL -> false
        DownloadManager.STATUS_FAILED -> false

        null -> false
        else -> throw NotImplementedError()
    }

    // Only consulted once the image is known not to be downloading.
    private fun isMissing(image: Image) = image.fileEntry == null

    // The images list is already sorted by title when emitted.
    data class ImageViewModelState(val isLoading: Boolean, val images: List<ImageViewModel>)

    companion object {
        /**
         * A null URL gives an empty source, and URI.create throws IllegalArgumentException on a
         * malformed URL. Any android.resource URL shows the launcher icon regardless of its path;
         * "drivedroid.resource:drivedroid" does too, while any other drivedroid.resource part
         * gives an empty source. Every other scheme, including none, is loaded as a URL.
         */
        fun parseImageSource(imageUrl: String?): ImageSource {
            if (imageUrl == null) return EmptyImageSource()

            val imageUri = URI.create(imageUrl)

            return when (imageUri.scheme) {
                "android.resource" -> ResourceImageSource(R.drawable.ic_launcher)
                "drivedroid.resource" -> when (imageUri.schemeSpecificPart) {
                    "drivedroid" -> ResourceImageSource(R.drawable.ic_launcher)
                    else -> EmptyImageSource()
                }
                else -> UrlImageSource(imageUrl)
            }
        }
    }
}
