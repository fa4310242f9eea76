/*
 * Copies the state's loading flag onto a SwipeRefreshLayout on every state it receives. The
 * spinner shows while the state reports loading and stops when a later state reports that it is
 * not.
 */
package com.rentanex.drivedroid.components.images.fragments

import android.support.v4.widget.SwipeRefreshLayout

import com.rentanex.drivedroid.components.images.sources.ImageViewModelStore

import rx.functions.Action1

internal class ImagesListRefreshAction(private val swipeRefreshLayout: SwipeRefreshLayout) : Action1<ImageViewModelStore.ImageViewModelState> {
    override fun call(it: ImageViewModelStore.ImageViewModelState) {
        swipeRefreshLayout.isRefreshing = it.isLoading
    }
}
