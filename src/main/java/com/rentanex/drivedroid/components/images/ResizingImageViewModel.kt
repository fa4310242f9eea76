/*
 * Row data for an image being resized: its base model, its progress, a private status, and its
 * allocated and total file sizes.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.system.io.UserFileSize

data class ResizingImageViewModel(
        override val base: BaseImageViewModel,
        val progress: Float,
        private val status: String,
        val allocatedFileSize: UserFileSize,
        val totalFileSize: UserFileSize) : ImageViewModel
