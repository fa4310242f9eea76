/*
 * RepositoryStatus for a repository whose content is still being fetched.
 */
package com.rentanex.drivedroid.components.downloads.sources

import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo

data class RepositoryLoadingStatus(val repositoryInfo: RepositoryInfo) : RepositoryStatus
