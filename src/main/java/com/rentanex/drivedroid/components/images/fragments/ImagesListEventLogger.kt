/*
 * Writes each image list event to the debug log through DLog as "ListEvent: " plus its string
 * form. A null event prints as null.
 */
package com.rentanex.drivedroid.components.images.fragments

import com.rentanex.common.events.list.ListEvent
import com.rentanex.drivedroid.common.DLog
import com.rentanex.drivedroid.components.images.sources.ImageViewModel

import rx.functions.Action1

internal object ImagesListEventLogger : Action1<ListEvent<ImageViewModel>?> {
    override fun call(it: ListEvent<ImageViewModel>?) = DLog.debug("ListEvent: $it")
}
