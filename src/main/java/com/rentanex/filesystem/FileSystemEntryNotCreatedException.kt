/*
 * Creation failure whose message names the path and appends an optional detail.
 */
package com.rentanex.filesystem

open class FileSystemEntryNotCreatedException(private val path: Path, s: String? = null, throwable: Throwable? = null) : Exception("Failed to create file at '$path'" + (s?.let { ": " + it } ?: ""), throwable)
