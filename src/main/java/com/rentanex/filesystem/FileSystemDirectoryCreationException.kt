/*
 * Wraps a directory-creation failure, naming the path and keeping the cause.
 */
package com.rentanex.filesystem

class FileSystemDirectoryCreationException(private val path: Path, throwable: Throwable?) : Throwable("Directory '$path' could not be created", throwable)
