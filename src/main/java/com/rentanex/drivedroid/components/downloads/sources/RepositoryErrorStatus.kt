/*
 * RepositoryStatus for a repository whose content could not be loaded.
 */
package com.rentanex.drivedroid.components.downloads.sources

import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo

data class RepositoryErrorStatus(val repositoryInfo: RepositoryInfo) : RepositoryStatus
