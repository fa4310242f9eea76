package com.rentanex.drivedroid.components.imagedirectories

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.managers.OnActivityResultListener
import com.rentanex.common.rx.IO
import com.rentanex.drivedroid.common.ExceptionLogger
import rx.Observable

/**
 * Lets the user pick a directory with the system's document tree picker, keeps the granted
 * permission and adds the directory with its tree URI and the physical paths found for it.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class DocumentTreeUriImageDirectoryDestinationChooser(
        activity: BaseActivity,
        val imageDirectoryPathHelper: ImageDirectoryPathHelper,
        imageDirectoryStore: ImageDirectoryStore,
        io: IO,
        exceptionLogger: ExceptionLogger
) : BaseImageDirectoryDestinationChooser(activity, imageDirectoryStore, io, exceptionLogger) {

    override fun observeDestinations(): Observable<Unit> {
        activity.activityResultManager.startActivityForResult(
                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                OnActivityResultListener { resultCode, data ->
                    val uri = data?.data
                    // Cancelling the picker adds nothing.
                    if (resultCode == Activity.RESULT_OK && uri != null) {
                        activity.contentResolver.takePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        insertImageDirectory(imageDirectoryPathHelper.getImageDirectoryInfoFromDocumentTreeUri(uri))
                    }
                })

        // The insert happens once the picker returns; callers get no destinations through this
        // stream.
        return Observable.empty()
    }
}
