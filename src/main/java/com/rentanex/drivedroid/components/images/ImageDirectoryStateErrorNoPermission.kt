/*
 * Error state for an image directory whose document tree access was not granted.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory

data class ImageDirectoryStateErrorNoPermission(
    override val imageDirectory: ImageDirectory
) : ImageDirectoryStateError
