package com.rentanex.drivedroid.ui

import android.content.Context
import android.support.v7.view.menu.ActionMenuItemView
import android.util.AttributeSet

/**
 * An action bar item that shows its title beside its icon when it asks to (SHOW_AS_ACTION_WITH_TEXT),
 * on narrow screens too, where the support library's item shows the icon alone; the app's
 * abc_action_menu_item_layout puts it in place of the library's.
 */
class TextActionMenuItemView(context: Context, attrs: AttributeSet?) : ActionMenuItemView(context, attrs) {
    init {
        setExpandedFormat(true)
    }
}
