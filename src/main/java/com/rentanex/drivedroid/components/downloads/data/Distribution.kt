package com.rentanex.drivedroid.components.downloads.data

/**
 * One entry of a repository's JSON array, read by Gson. RepositoryStore fills in and resolves
 * imageUrl and url against the repository URL after parsing.
 */
data class Distribution(
        val id: String,
        val name: String,
        var url: String?,
        var imageUrl: String?,
        val releases: List<Release>?
)
