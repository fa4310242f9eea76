/*
 * Signals that a file already exists at a path; carries no message.
 */
package com.rentanex.filesystem

class FileSystemFileAlreadyExistsException(private val path: Path) : Exception()
