/*
 * Immutable row of the image table as DatabaseImageStore reads and writes it.
 */
package com.rentanex.drivedroid.components.images.sources

data class DatabaseImage(
        val id: Long,
        val displayname: String,
        val fileName: String,
        val imageDirectoryId: Long,
        val imageUrl: String?,
        val downloadId: Long?
)
