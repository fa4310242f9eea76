/*
 * Binds a Path to its FileSystem; each method forwards one call with the stored path and caches
 * nothing, so results reflect the file system at call time.
 */
package com.rentanex.filesystem

import java.io.FileNotFoundException
import java.io.OutputStream

/**
 * A path together with the file system that holds it.
 */
class FileSystemEntry(val fileSystem: FileSystem, val path: Path) {
    fun name(): String {
        return path.name
    }

    /**
     * Goes to createOutputStream; overwriteStream is the one that reaches openOutputStream.
     */
    fun openOutputStream(): OutputStream {
        return fileSystem.createOutputStream(path)
    }

    @Throws(FileNotFoundException::class)
    fun overwriteStream(): OutputStream {
        return fileSystem.openOutputStream(path)
    }

    @Throws(FileNotFoundException::class)
    fun appendStream(): OutputStream {
        return fileSystem.openAppendStream(path)
    }

    fun size(): Long {
        return fileSystem.getLength(path)
    }

    fun createDirectory() {
        fileSystem.makeDirectories(path)
    }

    fun exists(): Boolean {
        return fileSystem.exists(path)
    }

    fun delete() {
        fileSystem.delete(path)
    }
}
