/*
 * Immutable value holder for one downloadable release; image, version and architecture may be
 * null.
 */
package com.rentanex.drivedroid.components.downloads.adapters

data class ReleaseViewModel(
	val title: String,
	val fileName: String,
	val url: String,
	val imageUrl: String?,
	val size: Long,
	val version: String?,
	val arch: String?
)
