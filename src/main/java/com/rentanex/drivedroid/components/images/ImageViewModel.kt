package com.rentanex.drivedroid.components.images

import com.rentanex.common.imagesource.ImageSource
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory

/**
 * View-facing image data. Every property has a default that reads a field of base: name is the
 * title, description is the file name, source is the icon, and path is the physical root path.
 * (The Kotlin form of ImageViewModel.java, whose hand-written DefaultImpls Kotlin implementors
 * cannot inherit.)
 */
interface ImageViewModel {
    val base: BaseImageViewModel

    val id: Long? get() = base.imageId

    val name: String get() = base.title

    val description: String get() = base.fileName

    val directory: ImageDirectory get() = base.imageDirectory

    val source: ImageSource get() = base.icon

    val path: String get() = base.physicalRootPath
}
