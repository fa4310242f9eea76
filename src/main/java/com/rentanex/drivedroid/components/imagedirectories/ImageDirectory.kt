package com.rentanex.drivedroid.components.imagedirectories

import android.content.Context
import android.net.Uri
import com.rentanex.drivedroid.filesystem.ImageDirectoryFileSystem
import com.rentanex.filesystem.FileSystemEntry
import com.rentanex.filesystem.Path

/**
 * One row of the imagedirectories table. documentTreeUriStr holds the tree URI granted through the
 * document picker, or null for a directory given by path.
 */
data class ImageDirectory(
	val id: Long,
	val name: String,
	val physicalUserPath: String,
	val physicalRootPath: String,
	val documentTreeUriStr: String?,
	val primary: Boolean
)

/**
 * Null when no document tree URI string is stored.
 */
val ImageDirectory.uri: Uri?
	get() = documentTreeUriStr?.let { Uri.parse(it) }

fun ImageDirectory.createFileSystem(context: Context): ImageDirectoryFileSystem {
	return ImageDirectoryFileSystem(context, this)
}

/**
 * A new file system is built on each call, and fileName is resolved directly under its root.
 */
fun ImageDirectory.createEntry(context: Context, fileName: String): FileSystemEntry {
	val fileSystem = this.createFileSystem(context)
	val path = Path.getRoot().resolveFile(fileName)
	return FileSystemEntry(fileSystem, path)
}
