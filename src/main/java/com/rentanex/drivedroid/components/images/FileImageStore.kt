/*
 * Deletes and moves image files inside image directories and publishes one combined list of the
 * images in loaded directories. Each operation turns a file name into an entry through createEntry
 * with the injected context and does its work inside io.create. The image list comes entirely from
 * imageDirectoryStateStore.
 */
package com.rentanex.drivedroid.components.images

import android.content.Context

import com.rentanex.common.rx.IO
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.createEntry
import com.rentanex.drivedroid.filesystem.FileSystemEntryMover
import com.rentanex.drivedroid.filesystem.FileSystemNoSpaceLeftException
import com.rentanex.filesystem.FileSystemDeleteException
import com.rentanex.filesystem.FileSystemEntryNotExistException

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable

@Singleton
class FileImageStore @Inject constructor(
        private val context: Context,
        private val io: IO,
        private val mover: FileSystemEntryMover,
        private val imageDirectoryStateStore: ImageDirectoryStateStore
) {

    fun deleteImage(imageDirectory: ImageDirectory, fileName: String): Observable<Boolean> = io.create {
        // Returns false when the entry is missing or cannot be deleted, and other exceptions are
        // not caught here.
        try {
            imageDirectory.createEntry(context, fileName).delete()
            true
        } catch (e: FileSystemEntryNotExistException) {
            false
        } catch (e: FileSystemDeleteException) {
            false
        }
    }

    fun moveImage(fileName: String, sourceImageDirectory: ImageDirectory, destinationImageDirectory: ImageDirectory): Observable<Unit> = io.create {
        val destEntry = destinationImageDirectory.createEntry(context, fileName)
        val sourceEntry = sourceImageDirectory.createEntry(context, fileName)

        val sourceEntryExist = sourceEntry.exists()
        val destEntryExist = destEntry.exists()

        // Moves only when the source exists and the destination does not; otherwise nothing
        // happens and no error is raised.
        when {
            !sourceEntryExist -> {}
            !destEntryExist -> try {
                mover.move(sourceEntry, destEntry)
            } catch (e: FileSystemNoSpaceLeftException) {
                // Out-of-space failures are rewrapped as ImageStore.NoSpaceLeftException for
                // callers.
                throw ImageStore.NoSpaceLeftException(e)
            }
        }
    }

    /**
     * Lists are held back while any directory is still loading, so each emitted list covers all
     * directories at once.
     */
    val fileImages: Observable<List<FileImage>> = imageDirectoryStateStore.imageDirectoryStates
            .filter { imageDirectoryStates ->
                imageDirectoryStates.find { it is ImageDirectoryStateLoading } == null
            }
            .map { imageDirectoryStates ->
                imageDirectoryStates.flatMap {
                    // Directories in any state other than loaded contribute no images.
                    when (it) {
                        is ImageDirectoryStateLoaded -> it.images.map { image ->
                            FileImage(image.fileName, it.imageDirectory, image.size)
                        }
                        else -> emptyList()
                    }
                }
            }
            .replayLatest()
}
