/*
 * Exception that keeps a Path privately and passes no message on.
 */
package com.rentanex.filesystem

class FileSystemFileAlreadyExists(private val path: Path) : Exception()
