/*
 * Image-directory file system that delegates to a DocumentTreeFileSystem when the directory has a
 * tree Uri, and otherwise to a PhysicalFileSystem on its physical user path. Free space always
 * comes from the physical path. Events merge the physical observer, the document tree observer
 * when a Uri exists, and a ten-second timer.
 */
package com.rentanex.drivedroid.filesystem

import android.content.Context

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.uri
import com.rentanex.filesystem.FileSystem
import com.rentanex.filesystem.FileSystemEvent
import com.rentanex.filesystem.Path
import com.rentanex.filesystem.WrapperFileSystem

import java.util.concurrent.TimeUnit

import rx.Observable

class ImageDirectoryFileSystem(
    private val context: Context,
    private val imageDirectory: ImageDirectory
) : WrapperFileSystem(createFileSystem(context, imageDirectory)) {

    companion object {
        /**
         * Lives in the companion object because the wrapped file system must exist before the
         * superclass constructor runs.
         */
        private fun createFileSystem(context: Context, directory: ImageDirectory): FileSystem {
            val uri = directory.uri
            return if (uri == null) {
                PhysicalFileSystem(directory.physicalUserPath)
            } else {
                DocumentTreeFileSystem(context, uri)
            }
        }
    }

    override fun getFreeSpace(path: Path): Long = PhysicalFileSystem(
        imageDirectory.physicalUserPath
    ).getFreeSpace(path)

    override fun observeEvents(): Observable<FileSystemEvent> {
        val fileObserver = PhysicalFileSystem(imageDirectory.physicalUserPath).observeEvents()
        // Builds a second DocumentTreeFileSystem, whose constructor re-checks the grants and can
        // throw when observeEvents is called.
        val documentTreeObserver = imageDirectory.uri?.let {
            DocumentTreeFileSystem(
                context, it
            ).observeEvents()
        } ?: Observable.empty<FileSystemEvent>()
        // Emits a change event every ten seconds whether or not anything changed. Ticks a slow
        // subscriber cannot take are dropped.
        val timerEvents = Observable.interval(10L, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .map { FileSystemEvent() }

        return Observable.merge(fileObserver, documentTreeObserver, timerEvents)
    }
}
