/*
 * Immutable pairing of an image id with its DownloadInfo.
 */
package com.rentanex.drivedroid.components.images.sources

data class DownloadImage(
        val imageId: Long,
        val downloadInfo: DownloadInfo)
