/*
 * RepositoryStatus for a repository whose content loaded successfully, pairing its stored info
 * with the parsed Repository.
 */
package com.rentanex.drivedroid.components.downloads.sources

import com.rentanex.drivedroid.components.downloads.data.Repository
import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo

data class RepositoryLoadedStatus(val repositoryInfo: RepositoryInfo, val repository: Repository) : RepositoryStatus
