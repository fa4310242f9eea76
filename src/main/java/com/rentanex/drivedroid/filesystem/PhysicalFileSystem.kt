/*
 * Implements FileSystem on top of a real directory. Each Path is joined to rootDirectory to get a
 * java.io.File, and files found on disk are turned back into Paths relative to that root by
 * toPath. Failures that the file calls report through false results or IOException are rethrown as
 * the library's FileSystem exceptions. Change notifications come from RxFileObserver watching the
 * root directory.
 */
package com.rentanex.drivedroid.filesystem

import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.StatFs
import com.rentanex.filesystem.FileSystem
import com.rentanex.filesystem.FileSystemDeleteException
import com.rentanex.filesystem.FileSystemDirectoryCreationException
import com.rentanex.filesystem.FileSystemEntryNotCreatedException
import com.rentanex.filesystem.FileSystemEntryNotExistException
import com.rentanex.filesystem.FileSystemEvent
import com.rentanex.filesystem.FileSystemFileAlreadyExistsException
import com.rentanex.filesystem.Path
import rx.Observable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class PhysicalFileSystem(private val rootDirectory: String) : FileSystem {
    fun resolveAbsolutePath(path: Path): String {
        return File(rootDirectory, path.path).absolutePath
    }

    /**
     * Strips the root prefix and any separators at either end, then adds one leading separator.
     * Directories also get a trailing one so Path.parse treats them as directories. With separator
     * '/' and root "/data/img", "/data/img/a/b.img" becomes "/a/b.img".
     */
    fun toPath(file: File): Path {
        val separator = Path.getDirectorySeparator()
        val relative = file.absolutePath.removePrefix(rootDirectory).trim(separator)
        val resolved = "$separator$relative"
        return if (file.isDirectory) {
            Path.parse(resolved + separator)
        } else {
            Path.parse(resolved)
        }
    }

    fun toFile(path: Path): File {
        return File(resolveAbsolutePath(path))
    }

    /**
     * createNewFile returns false when the file already exists, so existing files are never
     * truncated. An IOException, such as one from a missing parent directory, becomes
     * FileSystemEntryNotCreatedException.
     */
    override fun createOutputStream(path: Path): OutputStream {
        assert(path.isFile)
        val file = toFile(path)
        try {
            if (!file.createNewFile())
                throw FileSystemFileAlreadyExistsException(path)
            return FileOutputStream(file)
        } catch (e: IOException) {
            throw FileSystemEntryNotCreatedException(path, throwable = e)
        }
    }

    /**
     * A missing or unreadable file raises FileNotFoundException, which is reported as
     * FileSystemEntryNotExistException.
     */
    override fun openInputStream(path: Path): InputStream {
        try {
            return FileInputStream(toFile(path))
        } catch (e: FileNotFoundException) {
            throw FileSystemEntryNotExistException(path, throwable = e)
        }
    }

    /**
     * Closing the returned stream also closes the ParcelFileDescriptor.
     */
    override fun openOutputStream(path: Path): OutputStream {
        // Opens for writing without emptying the file, like the "rw" mode of DocumentTreeFileSystem.
        return ParcelFileDescriptor.AutoCloseOutputStream(ParcelFileDescriptor.open(toFile(path), ParcelFileDescriptor.MODE_READ_WRITE))
    }

    /**
     * Writes go after any existing content, and FileOutputStream creates the file if it is
     * missing.
     */
    override fun openAppendStream(path: Path): OutputStream {
        return FileOutputStream(toFile(path), true)
    }

    /**
     * File.length gives 0 for a file that does not exist.
     */
    override fun getLength(path: Path): Long {
        return toFile(path).length()
    }

    /**
     * mkdir creates only the last path component, so this fails when the directory exists or its
     * parent is missing.
     */
    override fun makeDirectories(path: Path) {
        if (!toFile(path).mkdir())
            throw FileSystemDirectoryCreationException(path, null)
    }

    /**
     * listFiles returns null when the path is not a directory or cannot be read, and this becomes
     * an empty array.
     */
    override fun listFiles(path: Path): Array<Path> {
        return (toFile(path).listFiles() ?: arrayOf<File>()).map { toPath(it) }.toTypedArray()
    }

    override fun exists(path: Path): Boolean {
        return toFile(path).exists()
    }

    /**
     * File.delete also returns false for a directory that is not empty.
     */
    override fun delete(path: Path) {
        if (!toFile(path).delete()) {
            throw FileSystemDeleteException(path)
        }
    }

    /**
     * Below API 18 the sizes are multiplied as Long, because 1,000,000 blocks of 4096 bytes is
     * 4,096,000,000, which exceeds Int.
     */
    override fun getFreeSpace(path: Path): Long {
        val fs = StatFs(resolveAbsolutePath(path))
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            fs.availableBytes
        else
            fs.availableBlocks.toLong() * fs.blockSize.toLong()
    }

    override fun link(target: String, linkPath: Path) {
        throw NotImplementedError()
    }

    /**
     * Every raw observer event becomes one empty FileSystemEvent, so subscribers learn only that
     * something changed under the root.
     */
    override fun observeEvents(): Observable<FileSystemEvent> {
        return RxFileObserver(rootDirectory).map { FileSystemEvent() }
    }
}
