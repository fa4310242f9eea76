package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory

/**
 * State of one image directory's listing. (The Kotlin form of ImageDirectoryState.java, whose
 * getter the Kotlin implementors cannot override with their properties.)
 */
interface ImageDirectoryState {
    val imageDirectory: ImageDirectory
}
