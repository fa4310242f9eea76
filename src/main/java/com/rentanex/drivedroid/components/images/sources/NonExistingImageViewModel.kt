/*
 * View model for an image lacking a file entry, carrying only the base data.
 */
package com.rentanex.drivedroid.components.images.sources

data class NonExistingImageViewModel(
        private val base: BaseImageViewModel
) : ImageViewModel {
    override fun getBaseViewModel(): BaseImageViewModel = base
}
