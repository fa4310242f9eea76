/*
 * Widens the view's outline to a rectangle reaching 128 pixels past both left and right edges,
 * while keeping the view's full height.
 */
package com.rentanex.drivedroid.components.images.views

import android.annotation.TargetApi
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class HackOutline(private val width: Int, private val height: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        // The outline is assumed non-null; a null argument throws here.
        outline!!.setRect(-128, 0, width + 128, height)
    }
}
