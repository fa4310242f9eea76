/*
 * Reads, deletes and moves image files inside image directories, running each file-system
 * operation through the injected IO helper so callers get Observables instead of blocking results.
 * watchImageFiles turns a directory's file-system events into freshly scanned image lists, calling
 * getImageFilesFromImageDirectory for every rescan, and scanImageFiles does the actual listing.
 * moveImage hands the copy to the injected mover and converts the file-system no-space failure
 * into ImageStore's own exception.
 */
package com.rentanex.drivedroid.components.images.sources

import android.content.Context
import com.rentanex.common.rx.IO
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.createFileSystem
import com.rentanex.drivedroid.components.imagedirectories.createFileSystemEntry
import com.rentanex.drivedroid.filesystem.FileSystemDeleteException
import com.rentanex.drivedroid.filesystem.FileSystemEntry
import com.rentanex.drivedroid.filesystem.FileSystemEntryMover
import com.rentanex.drivedroid.filesystem.FileSystemEntryNotExistException
import com.rentanex.drivedroid.filesystem.FileSystemEvent
import com.rentanex.drivedroid.filesystem.FileSystemNoSpaceLeftException
import com.rentanex.drivedroid.filesystem.ImageDirectoryFileSystem
import com.rentanex.drivedroid.filesystem.Path
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class FileImageStore
@Inject constructor(
        private val context: Context,
        private val io: IO,
        private val mover: FileSystemEntryMover) {

    // reloads the image list whenever the file system of the directory reports events
    fun watchImageFiles(imageDirectory: ImageDirectory): Observable<List<FileImage>> {
        // The watch uses its own file system instance, while every rescan builds a new one through
        // scanImageFiles; the closing distinctUntilChanged suppresses a rescan whose list equals
        // the previously emitted list.
        return imageDirectory.createFileSystem(context)
                .watch()
                .e(FileSystemEvent())
                .b(10, TimeUnit.MILLISECONDS)
                .l()
                .a { getImageFilesFromImageDirectory(imageDirectory) }
                .distinctUntilChanged()
    }

    // Wraps the synchronous scan in io.execute, which delivers the resulting list as an
    // Observable.
    fun getImageFilesFromImageDirectory(imageDirectory: ImageDirectory): Observable<List<FileImage>> = io.execute { scanImageFiles(imageDirectory) }

    private fun scanImageFiles(imageDirectory: ImageDirectory): List<FileImage> {
        // The cast throws ClassCastException if createFileSystem returns a different
        // implementation.
        val fileSystem = imageDirectory.createFileSystem(context) as ImageDirectoryFileSystem

        // Only direct children of the root are listed, and directories are filtered out, so nested
        // files never appear; each file's size is read from the same file system.
        return fileSystem
                .list(Path.root())
                .filter {it.isFile}
                .map { FileImage(it.name, imageDirectory, fileSystem.sizeOf(it)) }
                .toList()
    }

    // A missing entry or a failed delete yields false instead of an error; exceptions of any other
    // type are not caught here.
    fun deleteImage(imageDirectory: ImageDirectory, fileName: String): Observable<Boolean> = io.execute {
        try {
            imageDirectory.createFileSystemEntry(context, fileName).delete()
            true
        } catch (e: FileSystemEntryNotExistException) {
            false
        } catch (e: FileSystemDeleteException) {
            false
        }
    }

    /** move a file from the source to the destination image directory
     * may throw NoSpaceLeftException
     */
    fun moveImage(fileName: String, sourceImageDirectory: ImageDirectory, destinationImageDirectory: ImageDirectory): Observable<Unit> = io.execute {
        val destinationFileSystemEntry: FileSystemEntry = destinationImageDirectory.createFileSystemEntry(context, fileName)
        val sourceFileSystemEntry: FileSystemEntry = sourceImageDirectory.createFileSystemEntry(context, fileName)

        // The move runs only when the source exists and the destination does not, so an existing
        // destination file is never overwritten and a missing source completes silently with no
        // error.
        val sourceExists = sourceFileSystemEntry.exists()
        val destinationExists = destinationFileSystemEntry.exists()

        if (sourceExists && !destinationExists) {
            try {
                mover.move(sourceFileSystemEntry, destinationFileSystemEntry)
            } catch (e: FileSystemNoSpaceLeftException) {
                // The original file-system exception is passed into the ImageStore exception.
                throw ImageStore.NoSpaceLeftException(e)
            }
        }
    }
}
