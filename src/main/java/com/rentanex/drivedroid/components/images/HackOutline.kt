/*
 * Supplies a view outline rectangle as tall as the given height that reaches 128 pixels past the
 * given width on each side.
 */
package com.rentanex.drivedroid.components.images

import android.annotation.TargetApi
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class HackOutline(private val width: Int, private val height: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline!!.setRect(-128, 0, width + 128, height)
    }
}
