/*
 * Immutable description of one repository, keyed by id, with enabled and official flags.
 */
package com.rentanex.drivedroid.components.downloads.data

class RepositoryInfo(
	val id: Long,
	val name: String,
	val url: String,
	val enabled: Boolean,
	val official: Boolean
)
