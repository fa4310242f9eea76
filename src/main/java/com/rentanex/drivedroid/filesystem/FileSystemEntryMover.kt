/*
 * Moves an entry from one FileSystem to another. It first compares the source length with the free
 * space at the destination's parent and throws before writing anything if the entry does not fit.
 * It then picks a strategy: a rename between two physical file systems, with copy as the fallback;
 * unwrapping ImageDirectoryFileSystem layers to reach their inner file system; or a stream copy
 * followed by deleting the source.
 */
package com.rentanex.drivedroid.filesystem

import com.rentanex.filesystem.FileSystem
import com.rentanex.filesystem.FileSystemEntry
import com.rentanex.filesystem.Path

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileSystemEntryMover @Inject constructor() {
    fun move(source: FileSystemEntry, destination: FileSystemEntry) {
        val sourceFileSystem = source.fileSystem
        val destinationFileSystem = destination.fileSystem

        val sourcePath = source.path
        val destinationPath = destination.path


            val sizeFile = sourceFileSystem.getLength(sourcePath)
            // The free space is measured where the entry will land. For example, a 5 GB file
            // against 4 GB free throws FileSystemNoSpaceLeftException before anything is written.
            val sizeFs = destinationFileSystem.getFreeSpace(destinationPath.parent)

            if (sizeFile > sizeFs) {
                throw FileSystemNoSpaceLeftException(sizeFs, sizeFile)
            }

            moveEntry(
                sourceFileSystem,
                sourcePath,
                destinationFileSystem,
                destinationPath
            )


    }

    private fun moveEntry(
        sourceFileSystem: FileSystem,
        from: Path,
        destinationFileSystem: FileSystem,
        to: Path
    ) {
        // The branches are checked in order and the unwrapping branches recurse. With an image
        // directory on both sides, the source is unwrapped first, then the destination, and a
        // physical pair finally reaches the rename.
        if (sourceFileSystem is PhysicalFileSystem && destinationFileSystem is PhysicalFileSystem) {
            moveWithinPhysical(sourceFileSystem, from, destinationFileSystem, to)
        } else if (sourceFileSystem is ImageDirectoryFileSystem) {
            moveEntry(sourceFileSystem.fileSystem, from, destinationFileSystem, to)
        } else if (destinationFileSystem is ImageDirectoryFileSystem) {
            moveEntry(sourceFileSystem, from, destinationFileSystem.fileSystem, to)
        } else {
            copyAndDelete(sourceFileSystem, from, destinationFileSystem, to)
        }
    }

    private fun moveWithinPhysical(
        sourceFileSystem: PhysicalFileSystem, from: Path,
        destinationFileSystem: PhysicalFileSystem, to: Path
    ) {
        // try renaming/moving first
        val renameSuccess = sourceFileSystem.toFile(from)
            .renameTo(destinationFileSystem.toFile(to))
        if (!renameSuccess) {
            copyAndDelete(sourceFileSystem, from, destinationFileSystem, to)
        }
    }

    private fun copyAndDelete(
        sourceFileSystem: FileSystem,
        from: Path,
        destinationFileSystem: FileSystem,
        to: Path
    ) {
        sourceFileSystem.openInputStream(from).use { inputStream ->
            destinationFileSystem.createOutputStream(to).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        // Runs only after both streams have closed without an exception, so a failed copy leaves
        // the source in place.
        sourceFileSystem.delete(from)
    }
}
