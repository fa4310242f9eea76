/*
 * Holds one download's fields: id, title, source and local URIs, byte counts, status, reason and
 * modification timestamp.
 */
package com.rentanex.drivedroid.components.images

data class DownloadInfo(
    val id: Long,
    val title: String,
    val description: String,
    val uri: String,
    val mediaType: String?,
    val totalSizeBytes: Long,
    val localUri: String?,
    val status: Int,
    val reason: Int,
    val bytesDownloadedSoFar: Long,
    val lastModifiedTimestamp: Long,
    val mediaProviderUri: String?
)
