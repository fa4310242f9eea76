/*
 * Shows the outcome of an isohybrid conversion as a dialog wrapped in an Observable. resultDialog
 * picks a message from whether the Result is a Success or a Failure, and for a failure from the
 * error's type. It then delegates to isohybridDialog, which builds and shows an AlertDialog once
 * subscribed and emits true when the user closes or cancels it.
 */
package com.rentanex.drivedroid.components.isohybrid

import android.content.Context
import android.support.v7.app.AlertDialog

import com.rentanex.common.rx.Failure
import com.rentanex.common.rx.Result
import com.rentanex.common.rx.Success
import com.rentanex.drivedroid.common.InvalidFileFormatException
import com.rentanex.drivedroid.components.images.Image

import java.io.IOException

import rx.Emitter
import rx.Observable

fun isohybridDialog(context: Context, image: Image, message: String): Observable<Boolean> {
    // The dialog is built inside the emitter callback, so nothing shows until subscription, and
    // each subscription shows a new dialog.
    return Observable.fromEmitter({ emitter ->
        AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(image.title)
                .setMessage(message)
                .setPositiveButton("Close", { dialog, which ->
                    emitter.onNext(true)
                    // The button and cancelling both emit the same true value, so subscribers
                    // cannot tell closing from cancelling.
                    emitter.onCompleted()
                })
                .setOnCancelListener { dialog ->
                    emitter.onNext(true)
                    emitter.onCompleted()
                }
                .show()
    }, Emitter.BackpressureMode.BUFFER)
}

fun resultDialog(context: Context, image: Image, result: Result): Observable<Boolean> {
    return when (result) {
        is Success -> {
            isohybridDialog(context, image,
                    "Image successfully converted to a hybrid one. You can now use this image as a USB disk.")
        }
        is Failure -> {
            // Error types are checked in order, and an error that matches none gets the generic
            // message.
            return when (result.error) {
                is InvalidFileFormatException -> {
                    isohybridDialog(context, image,
                            "Could not convert the file using isohybrid. Possbile causes are:\n" +
                            "* This image was already converted.\n" +
                            "* This image is not created using a recent syslinux version.")
                }
                is IOException -> {
                    isohybridDialog(context, image,
                            "Could not extract isohybrid to a workable directory.")
                }
                is InterruptedException -> {
                    isohybridDialog(context, image,
                            "Converting failed: isohybrid did not exit correctly.")
                }
                else -> {
                    isohybridDialog(context, image, "Could not run isohybrid.")
                }
            }
        }
        else -> {
            // Any other kind of Result shows no dialog and completes without emitting.
            Observable.empty()
        }
    }
}
