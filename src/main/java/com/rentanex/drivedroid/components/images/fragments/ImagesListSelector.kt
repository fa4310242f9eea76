/*
 * Takes a store state and returns its images list as it is, dropping the state's other fields,
 * such as the loading flag.
 */
package com.rentanex.drivedroid.components.images.fragments

import com.rentanex.drivedroid.components.images.sources.ImageViewModel
import com.rentanex.drivedroid.components.images.sources.ImageViewModelStore

import rx.functions.Func1

internal object ImagesListSelector : Func1<ImageViewModelStore.ImageViewModelState, List<ImageViewModel>> {
    override fun call(it: ImageViewModelStore.ImageViewModelState): List<ImageViewModel> = it.images
}
