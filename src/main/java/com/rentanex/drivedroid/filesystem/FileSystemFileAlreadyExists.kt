/*
 * Exception keeping a Path privately; it passes no message to its base.
 */
package com.rentanex.drivedroid.filesystem

class FileSystemFileAlreadyExists(private val path: Path) : Exception()
