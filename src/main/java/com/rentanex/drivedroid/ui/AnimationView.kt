/*
 * Lets a LinearLayout be positioned in units of its own size, so setting yFraction to 0.5 on a
 * view 200 pixels high moves y to 100.
 */
package com.rentanex.drivedroid.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AnimationView : LinearLayout {

    var yFraction: Float
        get() = if (height > 0) y / height else 0f
        set(value) {
            // Before layout the size is 0, so the view is parked at a far negative coordinate
            // instead of at the origin.
            y = if (height > 0) {
                height * value
            } else {
                -9999f
            }
        }

    var xFraction: Float
        get() = if (width > 0) x / width else 0f
        set(value) {
            x = if (width > 0) {
                width * value
            } else {
                -9999f
            }
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
