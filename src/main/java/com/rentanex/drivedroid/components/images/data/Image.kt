/*
 * Holds one image's title, file name and directory, plus optional file, database and download
 * entries. filePath and alternatePath join the file name onto the directory's root and alternate
 * paths once at construction; as body properties they stay out of data-class equality.
 */
package com.rentanex.drivedroid.components.images.data

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.images.sources.DatabaseImage
import com.rentanex.drivedroid.components.images.sources.DownloadImage
import com.rentanex.drivedroid.components.images.sources.FileImage

import java.io.File

data class Image constructor(val title: String, val fileName: String, val imageDirectory: ImageDirectory, val fileEntry: FileImage?, val databaseEntry: DatabaseImage?, val downloadEntry: DownloadImage?) {
    val filePath = File(imageDirectory.physicalRootPath, fileName).absolutePath
    val alternatePath = File(imageDirectory.physicalAlternatePath, fileName).absolutePath
}
