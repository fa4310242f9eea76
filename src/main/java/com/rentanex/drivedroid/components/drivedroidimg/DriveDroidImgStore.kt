/*
 * Writes the bundled boot-test image from the app assets into an image directory and registers it
 * with the image store. listImages takes the first primary image directory and wraps it as a file
 * system. It has extractImage copy the asset to drivedroid.img at the root, then adds the file
 * through imageStore.addImage and looks up the stored Image by the returned id. Each call to
 * listImages rewrites the file and calls addImage again.
 */
package com.rentanex.drivedroid.components.drivedroidimg

import android.content.Context
import com.rentanex.common.rx.IO
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.images.Image
import com.rentanex.drivedroid.components.images.ImageStore
import com.rentanex.drivedroid.filesystem.ImageDirectoryFileSystem
import com.rentanex.filesystem.FileSystem
import com.rentanex.filesystem.FileSystemDirectoryCreationException
import com.rentanex.filesystem.FileSystemEntry
import com.rentanex.filesystem.openForWriting
import com.rentanex.filesystem.Path
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class DriveDroidImgStore
@Inject
constructor(val context: Context, private val io: IO, val imageStore: ImageStore, private val imageDirectoryStore: ImageDirectoryStore) {

    fun extractImage(fileSystem: FileSystem, directoryPath: Path): Observable<FileSystemEntry> {
        return io.create {
            val directoryEntry = FileSystemEntry(fileSystem, directoryPath)

            val imageFilePath = directoryPath.resolveFile("drivedroid.img")

            val image = FileSystemEntry(fileSystem, imageFilePath)

            // The target directory is created when absent. A creation failure is rethrown as
            // FailedToExtractImageException, as are I/O errors while copying.
            if (!directoryEntry.exists()) {
                try {
                    directoryEntry.createDirectory()
                } catch (e: FileSystemDirectoryCreationException) {
                    throw FailedToExtractImageException(e)
                }

            }

            try {
                context.assets.open("drivedroid.img").use { imageStream ->
                    image.openForWriting().use { imageOutput ->
                        val size = imageStream.copyTo(imageOutput)

                        // Output shorter than 4 MiB (4194304 bytes) is zero-padded, so a 3 MiB
                        // asset gets 1048576 zero bytes appended. A larger asset is written
                        // unpadded and is not truncated.
                        val imageSize = 4 * 1024 * 1024

                        // Pad the image with zeros up to 4 MiB
                        if (size < imageSize) {
                            val array = ByteArray((imageSize - size).toInt())
                            imageOutput.write(array)
                        }
                    }
                }
            } catch (e: IOException) {
                throw FailedToExtractImageException(e)
            }

            return@create image
        }
    }

    fun listImages(): Observable<Image> {
        // first() limits this to the current primary directory, so later changes to it do not
        // trigger another extraction.
        return imageDirectoryStore.primaryImageDirectory
                .first()
                .map { imageDirectory -> ImageDirectoryFileSystem(context, imageDirectory) }
                .flatMap { imageDirectoryFileSystem -> extractImage(imageDirectoryFileSystem, Path.getRoot()) }
                .flatMap { imageEntry ->
                    imageStore
                            .addImage(
                                    filename = imageEntry.name(),
                                    title = "DriveDroid Boot Tester",
                                    downloadUrl = "drivedroid.resource:drivedroid",
                                    downloadId = null)
                            .flatMap { imageStore.getImageByImageId(it) }
                }
    }
}
