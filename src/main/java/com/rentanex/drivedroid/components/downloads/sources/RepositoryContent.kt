/*
 * Holds the list of distributions parsed from one repository's JSON content.
 */
package com.rentanex.drivedroid.components.downloads.sources

import com.rentanex.drivedroid.components.downloads.data.Distribution

data class RepositoryContent(val distributions: List<Distribution>)
