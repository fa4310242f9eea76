/*
 * Builds a label from an image's id, directory name and file name joined by underscores. For
 * example, id 7, directory iso and file a.img give 7_iso_a.img.
 */
package com.rentanex.drivedroid.components.images.fragments

import com.rentanex.drivedroid.components.images.sources.ImageViewModel

internal object ImagesListLabel : (ImageViewModel) -> String {
    override fun invoke(image: ImageViewModel): String = "${image.id}_${image.imageDirectory.name}_${image.fileName}"
}
