/*
 * Event carrying the folder picked in a FolderChooserDialog together with that dialog; equality
 * compares both.
 */
package com.rentanex.drivedroid.common

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog
import com.rentanex.common.events.Event
import java.io.File

data class FolderChosenEvent(
        val dialog: FolderChooserDialog,
        val folder: File
) : Event
