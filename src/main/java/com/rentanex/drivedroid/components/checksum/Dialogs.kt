/*
 * Wraps three dialogs as Rx Observables so the checksum flow can be composed: picking a type,
 * showing a progress dialog while another observable runs, and showing a result with a share
 * option. Each dialog is built only when subscribed, and subscribeOn puts that construction on the
 * Android main thread. Cancelling or closing a dialog completes without emitting, so a dismissed
 * dialog reaches downstream as an empty stream.
 */
package com.rentanex.drivedroid.components.checksum

import android.app.ProgressDialog
import android.content.Context
import android.support.v7.app.AlertDialog
import com.rentanex.common.rx.operators.IndeterminateProgressDialogOperator
import com.rentanex.drivedroid.components.checksum.data.ChecksumResult
import com.rentanex.drivedroid.components.checksum.data.ChecksumType
import com.rentanex.drivedroid.components.checksum.events.ShareChecksumEvent
import com.rentanex.drivedroid.components.images.Image
import com.squareup.phrase.Phrase
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Emits the chosen ChecksumType once and then completes; a cancel completes with no value.
 */
fun checksumTypeDialog(context: Context): Observable<ChecksumType> {
    return Observable.fromEmitter<ChecksumType>({ emitter ->
        val checksumTypes = ChecksumType.all
        // The names keep the order of ChecksumType.all, so the clicked index `which` maps straight
        // back to the same entry.
        val checksumTypeNames = checksumTypes.map { it.name }.toTypedArray()
        AlertDialog.Builder(context)
            .setCancelable(true)
            .setTitle("Choose a checksum type")
            .setItems(checksumTypeNames, { dialog, which ->
                emitter.onNext(ChecksumType.all[which])
                emitter.onCompleted()
            })
            .setOnCancelListener { emitter.onCompleted() }
            .show()
    }, Emitter.BackpressureMode.BUFFER)
            .subscribeOn(AndroidSchedulers.mainThread())
}

fun <T> calculatingDialog(context: Context, image: Image, checksumType: ChecksumType, observable: Observable<T>): Observable<T> {
    return Observable.defer<T>({
        // Because this runs inside defer, each subscription creates its own dialog and nothing
        // appears before subscription; the two true flags make it indeterminate and cancelable.
        val dialog = ProgressDialog.show(context, image.title, Phrase.from("Calculating {checksum_type}...").put("checksum_type", checksumType.name).format(), true, true)
        observable.compose(IndeterminateProgressDialogOperator<T>(dialog))
    })
            .subscribeOn(AndroidSchedulers.mainThread())
}

/**
 * Emits a ShareChecksumEvent carrying the checksum text only when Share is pressed; Close and
 * cancel both complete empty.
 */
fun checksumResultDialog(context: Context, image: Image, checksum: ChecksumResult): Observable<ShareChecksumEvent> {
    return Observable.fromEmitter<ShareChecksumEvent>({ emitter ->
        AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(Phrase.from("{checksum_type} of {image_name}")
                        .put("checksum_type", checksum.checksumType.name)
                        .put("image_name", image.title)
                        .format())
                .setMessage(checksum.checksum)
                .setPositiveButton("Share", { dialog, which ->
                    emitter.onNext(ShareChecksumEvent(checksum.checksum))
                    emitter.onCompleted()
                })
                .setNegativeButton("Close", { dialog, which -> emitter.onCompleted() })
                .setOnCancelListener { emitter.onCompleted() }
                .show()
    }, Emitter.BackpressureMode.BUFFER)
            .subscribeOn(AndroidSchedulers.mainThread())
}
