/*
 * Exception whose message includes the path, optionally wrapping an underlying cause.
 */
package com.rentanex.drivedroid.filesystem

class FileSystemEntryNotExistException(private val path: Path, cause: Throwable? = null)
            : Exception("FileSystemEntry with path '$path' does not exist", cause)
