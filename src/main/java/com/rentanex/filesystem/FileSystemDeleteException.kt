/*
 * Thrown to signal that deleting a path failed; carries no message.
 */
package com.rentanex.filesystem

class FileSystemDeleteException(private val path: Path) : Throwable()
