/*
 * Names one image file, its directory and its optional size.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory

data class FileImage(
        val fileName: String,
        val imageDirectory: ImageDirectory,
        val size: Long?
)
