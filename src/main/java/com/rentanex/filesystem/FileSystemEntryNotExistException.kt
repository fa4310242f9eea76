/*
 * Signals a missing entry; the message names the path and keeps any cause.
 */
package com.rentanex.filesystem

class FileSystemEntryNotExistException(private val path: Path, throwable: Throwable? = null) : Exception("FileSystemEntry with path '$path' does not exist", throwable)
