/*
 * Placeholder state for a directory, emitted before its first file listing is produced.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory

data class ImageDirectoryStateLoading(
    override val imageDirectory: ImageDirectory
) : ImageDirectoryState
