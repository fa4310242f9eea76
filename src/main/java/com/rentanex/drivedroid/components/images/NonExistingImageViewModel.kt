/*
 * View model for an image that has no file, holding only base data.
 */
package com.rentanex.drivedroid.components.images

data class NonExistingImageViewModel(override val base: BaseImageViewModel) : ImageViewModel
