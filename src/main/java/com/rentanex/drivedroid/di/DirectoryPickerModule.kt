/*
 * Picks which directory chooser the image directory screens get. On SDK versions above KitKat
 * where some activity handles ACTION_OPEN_DOCUMENT_TREE, the document-tree chooser is used;
 * otherwise the UserPath chooser is used. Both receive the same activity, path helper, store, IO
 * and logger, only in a different argument order. The choice is made anew on each injection, so it
 * follows what the device can resolve at that moment.
 */
package com.rentanex.drivedroid.di

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.rx.IO
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.components.imagedirectories.DocumentTreeUriImageDirectoryDestinationChooser
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryDestinationChooser
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.imagedirectories.UserPathImageDirectoryDestinationChooser

import dagger.Module
import dagger.Provides

@Module
class DirectoryPickerModule {
    @Provides
    fun provideImageDirectoryDestinationChooser(
            packageManager: PackageManager,
            baseActivity: BaseActivity,
            imageDirectoryPathHelper: ImageDirectoryPathHelper,
            imageDirectoryStore: ImageDirectoryStore,
            exceptionLogger: ExceptionLogger,
            io: IO):
            ImageDirectoryDestinationChooser = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && isDocumentTreeSupported(packageManager)) {
        DocumentTreeUriImageDirectoryDestinationChooser(
                baseActivity,
                imageDirectoryPathHelper,
                imageDirectoryStore,
                io,
                exceptionLogger)
    } else {
        UserPathImageDirectoryDestinationChooser(
                imageDirectoryPathHelper,
                imageDirectoryStore,
                baseActivity,
                io,
                exceptionLogger
        )
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun isDocumentTreeSupported(manager: PackageManager): Boolean {
        // True when at least one activity resolves the open-document-tree intent; an empty result
        // makes the provider fall back to the UserPath chooser.
        return manager.queryIntentActivities(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 0).size > 0
    }
}
