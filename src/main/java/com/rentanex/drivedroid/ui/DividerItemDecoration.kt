package com.rentanex.drivedroid.ui

import android.content.Context

/**
 * The support library's divider between the items of a linear list (the theme's
 * android:listDivider), under the name the screens use.
 */
class DividerItemDecoration(context: Context, orientation: Int) :
        android.support.v7.widget.DividerItemDecoration(context, orientation) {

    companion object {
        const val HORIZONTAL = android.support.v7.widget.DividerItemDecoration.HORIZONTAL
        const val VERTICAL = android.support.v7.widget.DividerItemDecoration.VERTICAL
    }
}
