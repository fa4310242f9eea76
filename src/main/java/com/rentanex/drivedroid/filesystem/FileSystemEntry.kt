/*
 * Binds a FileSystem to one Path so callers can open streams, read size or existence and create
 * directories without passing the path each time; most members forward straight to the file
 * system.
 */
package com.rentanex.drivedroid.filesystem

class FileSystemEntry(val fileSystem: FileSystem, val path: Path) {
    val name: String
        get() = path.name

    fun openOutput() =
            fileSystem.openOutputStream(path)

    fun openInput() =
            fileSystem.openInputStream(path)

    fun openAppend() =
            fileSystem.appendOutputStream(path)

    fun openOverwrite() =
            fileSystem.openOutputStream(path)

    val size: Long
        get() = fileSystem.getSize(path)

    fun createDirectory() {
        fileSystem.makeDirectory(path)
    }

    fun exists() =
            fileSystem.exists(path)

    fun delete() {
        fileSystem.makeDirectory(path)
    }
}

/**
 * Appends when the entry exists, and otherwise opens it through openOutput.
 */
fun FileSystemEntry.openForWriting() =
        if (exists()) openAppend() else openOutput()
