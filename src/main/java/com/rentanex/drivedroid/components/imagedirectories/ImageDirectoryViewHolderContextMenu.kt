/*
 * Builds the long-press menu for an image directory row with four entries: mark as primary, change
 * root path, reset paths and remove. Each entry gets the pressed row view as its action view, so
 * the row can be recovered from the selected item.
 */
package com.rentanex.drivedroid.components.imagedirectories

import android.view.ContextMenu
import android.view.View
import com.rentanex.drivedroid.R

object ImageDirectoryViewHolderContextMenu : View.OnCreateContextMenuListener {
    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Every entry shares group 0 and order 0, so they keep insertion order. The ids come from
        // the app's R, while the titles come from the paid package's R.
        menu.add(0, R.id.ctx_imagedirectory_mark_as_primary, 0, com.rentanex.drivedroid.paid.R.string.imagedirectory_mark_as_primary_title)
            .setActionView(view)
        menu.add(0, R.id.ctx_imagedirectory_change_physical_root_path, 0, com.rentanex.drivedroid.paid.R.string.imagedirectory_change_physical_root_path_title)
            .setActionView(view)
        menu.add(0, R.id.ctx_imagedirectory_reset, 0, com.rentanex.drivedroid.paid.R.string.imagedirectory_reset_paths_title)
            .setActionView(view)
        menu.add(0, R.id.ctx_imagedirectory_remove, 0, com.rentanex.drivedroid.paid.R.string.imagedirectory_remove_title)
            .setActionView(view)
    }
}
