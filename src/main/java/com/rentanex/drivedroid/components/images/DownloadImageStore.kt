package com.rentanex.drivedroid.components.images

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.schedulers.Schedulers

/**
 * Downloads images through the Android DownloadManager into the primary image directory, and
 * reports the state of the downloads of the images in the database.
 */
@Singleton
class DownloadImageStore @Inject constructor(
        private val context: Context,
        private val downloadManager: DownloadManager,
        private val databaseImageStore: DatabaseImageStore,
        private val imageDirectoryStore: ImageDirectoryStore) {

    /**
     * Emits the downloads of the database images that have a download id. While there are such
     * images, the DownloadManager is asked again every second, so progress shows up.
     */
    fun watchImages(): Observable<List<DownloadImage>> =
            databaseImageStore.watchImages().switchMap { images ->
                val downloading = images.filter { it.downloadId != null }
                if (downloading.isEmpty()) {
                    Observable.just(emptyList())
                } else {
                    Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                            .map { queryDownloads(downloading) }
                            .distinctUntilChanged()
                }
            }

    private fun queryDownloads(images: List<DatabaseImage>): List<DownloadImage> {
        val ids = images.mapNotNull { it.downloadId }.toLongArray()
        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(*ids)) ?: return emptyList()
        val infos = cursor.use {
            val list = arrayListOf<DownloadInfo>()
            while (it.moveToNext()) {
                list.add(readDownloadInfo(it))
            }
            list
        }
        return images.mapNotNull { image ->
            infos.firstOrNull { it.id == image.downloadId }?.let { DownloadImage(image.id, it) }
        }
    }

    private fun readDownloadInfo(cursor: Cursor): DownloadInfo {
        fun string(column: String): String? = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) null else cursor.getString(it) }
        fun long(column: String): Long = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) 0L else cursor.getLong(it) }

        return DownloadInfo(
                id = long(DownloadManager.COLUMN_ID),
                title = string(DownloadManager.COLUMN_TITLE) ?: "",
                description = string(DownloadManager.COLUMN_DESCRIPTION) ?: "",
                uri = string(DownloadManager.COLUMN_URI) ?: "",
                mediaType = string(DownloadManager.COLUMN_MEDIA_TYPE),
                totalSizeBytes = long(DownloadManager.COLUMN_TOTAL_SIZE_BYTES),
                localUri = string(DownloadManager.COLUMN_LOCAL_URI),
                status = long(DownloadManager.COLUMN_STATUS).toInt(),
                reason = long(DownloadManager.COLUMN_REASON).toInt(),
                bytesDownloadedSoFar = long(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
                lastModifiedTimestamp = long(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP),
                mediaProviderUri = string(DownloadManager.COLUMN_MEDIAPROVIDER_URI)
        )
    }

    /**
     * Starts downloading uri to fileName in the primary image directory and adds the image to the
     * database with its download id. Emits the new image id. Fails with NoDownloadManagerException
     * when there is no download manager, and with NoDownloadPermissionException when the
     * download manager may not write to the image directory.
     */
    fun download(uri: Uri, fileName: String, title: String, imageUrl: String?): Observable<Long> {
        return imageDirectoryStore.primaryImageDirectory
                .first()
                .flatMap { imageDirectory ->
                    Observable.fromCallable {
                        val request = DownloadManager.Request(uri)
                                .setTitle(title)
                                .setDestinationUri(Uri.fromFile(File(imageDirectory.physicalUserPath, fileName)))
                        try {
                            downloadManager.enqueue(request)
                        } catch (e: SecurityException) {
                            throw NoDownloadPermissionException(e)
                        } catch (e: IllegalArgumentException) {
                            throw NoDownloadManagerException(e)
                        }
                    }.flatMap { downloadId ->
                        databaseImageStore.addImage(fileName, imageDirectory.id, title, imageUrl, downloadId)
                    }
                }
                .map { it.id }
    }

    /**
     * Stops the download and removes its image from the database.
     */
    fun cancel(downloadId: Long): Observable<Unit> {
        return Observable.fromCallable { downloadManager.remove(downloadId) }
                .flatMap { databaseImageStore.markDownloadCancelled(downloadId) }
    }

    fun openDownloadManager() {
        context.startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
