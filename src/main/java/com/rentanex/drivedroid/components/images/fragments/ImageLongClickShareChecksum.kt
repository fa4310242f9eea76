/*
 * Maps each ShareChecksumEvent, null included, to Unit without reading any of its fields.
 */
package com.rentanex.drivedroid.components.images.fragments

import com.rentanex.drivedroid.components.checksum.events.ShareChecksumEvent

import kotlin.Unit

import rx.functions.Func1

internal object ImageLongClickShareChecksum: Func1<ShareChecksumEvent?, Unit> {
    override fun call(it: ShareChecksumEvent?) {}
}
