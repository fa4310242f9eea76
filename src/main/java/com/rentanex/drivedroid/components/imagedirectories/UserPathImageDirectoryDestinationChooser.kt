/*
 * Lets the user pick a folder in a chooser dialog that opens at the public Downloads directory,
 * then inserts an image directory built from that user path. The choice reaches this class through
 * the activity's event bus, not as a return value from the dialog. So observeDestinations
 * subscribes to the bus before showing the dialog and returns an empty observable at once.
 */
package com.rentanex.drivedroid.components.imagedirectories

import android.os.Environment
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog
import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.rx.IO
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.common.FolderChosenEvent
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.Observable

class UserPathImageDirectoryDestinationChooser(
        val imageDirectoryPathHelper: ImageDirectoryPathHelper,
        imageDirectoryStore: ImageDirectoryStore,
        activity: BaseActivity,
        io: IO,
        exceptionLogger: ExceptionLogger
    ) : BaseImageDirectoryDestinationChooser(activity, imageDirectoryStore, io, exceptionLogger), ImageDirectoryDestinationChooser {

    /**
     * Events from any folder chooser dialog pass this filter, which is why each subscription also
     * checks which dialog sent the event.
     */
    private val folderChosenEvents: Observable<FolderChosenEvent> =
        activity
            .eventBus
            .events
            .filter(FolderChosenEventFilter)
            .cast(FolderChosenEvent::class.java)

    override fun observeDestinations(): Observable<Unit> {
        val dialog = FolderChooserDialog.Builder(activity)
                .chooseButton(R.string.md_choose_label)
                .initialPath(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .absolutePath)
                .build()

        // first takes a single choice and then completes, and the lifecycle binding drops the wait
        // if the activity ends without a choice.
        folderChosenEvents
            // only react to folders chosen in this dialog
            .filter({ it.dialog == dialog })
            .first()
            .bindToLifecycle(activity)
            .subscribe { event ->
                insertImageDirectory(imageDirectoryPathHelper.getImageDirectoryInfoFromPhysicalUserPath(event.folder.toString()))
            }

        dialog.show(activity)

        // Completes at once, so callers learn nothing about the chosen folder from this value.
        return Observable.empty()
    }
}
