package com.rentanex.drivedroid.components.images

/**
 * Links a stored image (id is the images table id) to the details of its download.
 */
data class DownloadImage(
        val id: Long,
        val downloadInfo: DownloadInfo)
