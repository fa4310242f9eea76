package com.rentanex.drivedroid.components.images

/**
 * Snapshot emitted by ImageViewModelStore, with images already sorted by title.
 */
data class ImageViewModelState(
        val isLoading: Boolean,
        val images: List<ImageViewModel>
)
