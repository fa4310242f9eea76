package com.rentanex.drivedroid.components.downloads.data

/**
 * One downloadable image of a distribution; url is resolved against the repository URL.
 */
data class Release(
        val version: String?,
        val arch: String?,
        var url: String?,
        val size: Long
)
