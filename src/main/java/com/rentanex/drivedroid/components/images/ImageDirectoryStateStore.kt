/*
 * Turns the configured image directories into a live, shared list of per-directory states. For
 * each directory, file system change events are debounced, and each one triggers a fresh listing
 * of the root on the IO scheduler. Each listing becomes a loaded state, or a no-permission state.
 * When the directory list changes, the per-directory streams are rebuilt and combined. The latest
 * combined list is replayed to new subscribers.
 */
package com.rentanex.drivedroid.components.images

import android.content.Context
import com.rentanex.common.combineLatest
import com.rentanex.common.rx.IO
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.imagedirectories.createFileSystem
import com.rentanex.drivedroid.filesystem.NoDocumentTreePermissionException
import com.rentanex.filesystem.FileSystemEvent
import com.rentanex.filesystem.Path
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class ImageDirectoryStateStore @Inject constructor(
    private val context: Context,
    private val io: IO,
    private val imageDirectoryStore: ImageDirectoryStore
) {
    /**
     * switchMap drops the watchers of the previous directory list as soon as a new list arrives.
     */
    val imageDirectoryStates: Observable<List<ImageDirectoryState>> =
        imageDirectoryStore.imageDirectories.switchMap {
            imageDirectories ->
            val imageDirectoryStates = imageDirectories.map { watchImageDirectoryState(it) }
            combineLatest(imageDirectoryStates) { it }
        }.replayLatest()

    fun watchImageDirectoryEvents(imageDirectory: ImageDirectory): Observable<FileSystemEvent> {
        return try {
            val fileSystem = imageDirectory.createFileSystem(context)
            fileSystem.observeEvents()
        } catch (e: NoDocumentTreePermissionException) {
            Observable.empty<FileSystemEvent>()
        }
    }

    fun watchImageDirectoryState(imageDirectory: ImageDirectory): Observable<ImageDirectoryState> {
        return watchImageDirectoryEvents(imageDirectory)
            .startWith(FileSystemEvent())
            .debounce(1, TimeUnit.SECONDS)
            .onBackpressureLatest()
            .switchMap { getFileImageImageDirectoryState(imageDirectory) }
            .startWith(ImageDirectoryStateLoading(imageDirectory))
            .distinctUntilChanged()
    }

    fun getFileImageImageDirectoryState(imageDirectory: ImageDirectory): Observable<ImageDirectoryState> {
        return getImageFilesFromImageDirectory(imageDirectory)
            .map<ImageDirectoryState> { ImageDirectoryStateLoaded(imageDirectory, it) }
            .onErrorResumeNext {
                when (it) {
                    is NoDocumentTreePermissionException -> Observable.just<ImageDirectoryState>(ImageDirectoryStateErrorNoPermission(imageDirectory))
                    else -> Observable.error<ImageDirectoryState>(it)
                }
            }
    }

    fun getImageFilesFromImageDirectory(imageDirectory: ImageDirectory): Observable<List<ImageDirectoryFile>> {
        return io.create { readImageFiles(imageDirectory) }
    }

    private fun readImageFiles(imageDirectory: ImageDirectory): List<ImageDirectoryFile> {
        val fileSystem = imageDirectory.createFileSystem(context)

        return fileSystem.listFiles(Path.getRoot())
            .filter { it.isFile }
            .map { p -> ImageDirectoryFile(p.name, fileSystem.getLength(p)) }
            .toList()
    }
}
