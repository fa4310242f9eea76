/*
 * Holds an optional Drawable as an ImageSource; equality compares the drawable.
 */
package com.rentanex.common.imagesource

import android.graphics.drawable.Drawable

data class DrawableImageSource(val drawable: Drawable?) : ImageSource
