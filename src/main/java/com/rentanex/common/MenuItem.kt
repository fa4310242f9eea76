/*
 * Menu entry whose label may come from a string resource.
 */
package com.rentanex.common

import android.content.Context

data class MenuItem(val id: Int, val text: CharSequence) {
    constructor(context: Context, id: Int, text: Int): this(id, context.getString(text))
}
