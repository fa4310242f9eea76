/*
 * Holds the fields shared by image list rows, including an optional database id and the underlying
 * Image.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.imagesource.ImageSource
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory

data class BaseImageViewModel(
    val imageId: Long?,
    val title: String,
    val fileName: String,
    val imageDirectory: ImageDirectory,
    val icon: ImageSource,
    val physicalRootPath: String,
    val image: Image
)
