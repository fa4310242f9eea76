package com.rentanex.drivedroid.components.imagedirectories

import android.widget.Toast
import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.rx.IO
import com.rentanex.common.rx.operators.showIndeterminateDialog
import com.rentanex.drivedroid.common.ExceptionLogger
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import java.io.File
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Shared part of the destination choosers: once a chooser knows where the chosen directory lives,
 * insertImageDirectory stores it, named after the last segment of its user path.
 */
abstract class BaseImageDirectoryDestinationChooser(
        val activity: BaseActivity,
        val imageDirectoryStore: ImageDirectoryStore,
        val io: IO,
        val exceptionLogger: ExceptionLogger
) : ImageDirectoryDestinationChooser {

    /**
     * Subscribes by itself, behind a progress dialog, for as long as the activity lives. A failure
     * is logged and shown as a toast.
     */
    fun insertImageDirectory(imageDirectoryInfo: Observable<ImageDirectoryPathHelper.ImageDirectoryInfo>) {
        imageDirectoryInfo
                .flatMap { info ->
                    imageDirectoryStore.addImageDirectory(
                            File(info.physicalUserPath).name,
                            info.physicalUserPath,
                            info.physicalRootPath,
                            info.documentUri)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .showIndeterminateDialog(activity, "Adding image directory...")
                .bindToLifecycle(activity)
                .subscribe({ }, { ex ->
                    exceptionLogger.log(ex)
                    val message = when (ex) {
                        is ImageDirectoryAlreadyExistsException -> "This image directory was already added."
                        else -> "Could not add image directory: " + ex.message
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                })
    }
}
