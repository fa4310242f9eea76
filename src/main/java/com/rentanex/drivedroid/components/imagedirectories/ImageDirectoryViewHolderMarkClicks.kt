/*
 * Maps a radio-button click to Unit and discards the empty Void payload.
 */
package com.rentanex.drivedroid.components.imagedirectories

import rx.functions.Func1

object ImageDirectoryViewHolderMarkClicks : Func1<Void?, Unit> {
    override fun call(click: Void?) =
        Unit
}
