/*
 * Throwable that keeps a Path privately and passes no message or cause to its base.
 */
package com.rentanex.drivedroid.filesystem

class FileSystemDeleteException(private val path: Path) : Throwable()
