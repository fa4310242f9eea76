/*
 * Writes a whole list of image view models to the debug log through DLog as "List: " plus its
 * string form. A null list prints as null.
 */
package com.rentanex.drivedroid.components.images.fragments

import com.rentanex.drivedroid.common.DLog
import com.rentanex.drivedroid.components.images.sources.ImageViewModel

import rx.functions.Action1

internal object ImagesListLogger : Action1<List<ImageViewModel>?> {
    override fun call(it: List<ImageViewModel>?) = DLog.debug("List: $it")
}
