/*
 * Successful state pairing an image directory with the files found at its root.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory

data class ImageDirectoryStateLoaded(
    override val imageDirectory: ImageDirectory,
    val images: List<ImageDirectoryFile>
) : ImageDirectoryState
