/*
 * An ImageSource that holds a Drawable, which may be null and can be replaced.
 */
package com.rentanex.common.views

import android.graphics.drawable.Drawable

data class DrawableImageSource(
        var drawable: Drawable? = null
) : ImageSource
