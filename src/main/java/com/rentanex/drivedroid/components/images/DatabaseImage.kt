/*
 * One persisted image record; imageUrl and downloadId may be null.
 */
package com.rentanex.drivedroid.components.images

data class DatabaseImage(
    val id: Long,
    val displayname: String,
    val fileName: String,
    val imageDirectoryId: Long,
    val imageUrl: String?,
    val downloadId: Long?
)
