/*
 * Immutable value that joins an image's display data with its directory, icon and physical root
 * path, and carries the underlying Image it wraps.
 */
package com.rentanex.drivedroid.components.images.sources

import com.rentanex.common.views.ImageSource
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.images.data.Image

data class BaseImageViewModel(
        val imageId: Long?,
        val title: String,
        val fileName: String,
        val imageDirectory: ImageDirectory,
        val icon: ImageSource,
        val physicalRootPath: String,
        val image: Image
)
