/*
 * Collects every known record about one image file in an image directory. The records come from
 * the file system, database, download, creation, resize and logical unit state, and most of them
 * may be absent. It also derives the file's absolute paths under the directory's user path and
 * root path.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitState
import java.io.File

/**
 * Holds all knowledge about a single potential image.
 */
data class Image(
        val title: String,
        val fileName: String,
        val imageDirectory: ImageDirectory,
        val fileEntry: FileImage?,
        val databaseEntry: DatabaseImage?,
        val downloadEntry: DownloadImage?,
        val imageCreationEntry: ImageCreationState?,
        val resizeEntry: ResizeImage?,
        val logicalUnitStates: List<LogicalUnitState>
) {
    /**
     * Computed once at construction from the directory's user path plus fileName. Because it is
     * declared in the body, equals and copy ignore it.
     */
    val filePath = File(imageDirectory.physicalUserPath, fileName).absolutePath
    /**
     * The same fileName, resolved under the directory's root path instead.
     */
    val altFilePath = File(imageDirectory.physicalRootPath, fileName).absolutePath
}
