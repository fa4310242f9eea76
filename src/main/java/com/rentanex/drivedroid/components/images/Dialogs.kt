/*
 * Wraps Android AlertDialog, ProgressDialog and MaterialDialog dialogs as RxJava 1 Observables.
 * Button presses, list picks and cancels become emitted values, and the stream completes when the
 * dialog closes. Each dialog is built and shown inside Observable.fromEmitter or Observable.defer,
 * so nothing appears until subscription and every new subscription shows its own dialog. The image
 * menus all go through openContextDialog, which turns the tapped row back into its MenuItem id.
 * showProgressDialog keeps a progress dialog open only while another Observable's subscription
 * lasts.
 */
package com.rentanex.drivedroid.components.images

import android.app.ProgressDialog
import android.content.Context
import android.support.v7.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.rentanex.common.MenuItem
import com.rentanex.common.events.CancelEvent
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.events.Event
import com.rentanex.common.events.NegativeEvent
import com.rentanex.common.events.NeutralEvent
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.rx.operators.showProgressDialog
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.common.DLog
import com.rentanex.drivedroid.components.devices.EjectEvent
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.wizard.activities.EventNotHandledException
import com.rentanex.drivedroid.paid.R as PaidR
import com.squareup.phrase.Phrase
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Emits PositiveEvent or NegativeEvent, then completes when the dialog is dismissed, which follows
 * any button press or cancel. Unsubscribing early dismisses the dialog through setCancellation,
 * and that also triggers the completion.
 */
fun openConfirmationDialog(context: Context, title: CharSequence, message: CharSequence, positiveText: CharSequence, negativeText: CharSequence) =
        Observable.fromEmitter<Event>({ emitter ->
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(positiveText, { dialog, i ->
                        emitter.onNext(PositiveEvent())
                        // Emitting before dismissing makes sure the event reaches subscribers
                        // before the dismiss listener completes the stream.
                        dialog.dismiss()
                    })
                    .setNegativeButton(negativeText, { dialog, i ->
                        emitter.onNext(NegativeEvent())
                        dialog.dismiss()
                    })
                    .setOnCancelListener {
                        // A back press or an outside touch is reported as a negative answer, so
                        // subscribers only have to handle two outcomes.
                        emitter.onNext(NegativeEvent())
                    }
                    .setOnDismissListener { emitter.onCompleted() }
                    .create()
                    .apply { emitter.setCancellation { dismiss() }; show() }
        }, Emitter.BackpressureMode.BUFFER)

/**
 * Labels are taken from menuItems in list order, so the tapped row index matches menuItems
 * directly. For example, tapping the second row emits menuItems[1].id. If the dialog is cancelled
 * without a pick, the stream completes with no value.
 */
fun openContextDialog(context: Context, title: String, menuItems: List<MenuItem>): Observable<Int> {
    val items = menuItems.map { it.text }.toTypedArray()

    return Observable.fromEmitter<Int>({ emitter ->
        AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, { dialog, i ->
                    emitter.onNext(menuItems[i].id)
                    dialog.dismiss()
                })
                .setCancelable(true)
                .setOnDismissListener { emitter.onCompleted() }
                .show()
    }, Emitter.BackpressureMode.BUFFER)
}

/**
 * Offers five fixed image actions and emits the R.id value of the one chosen.
 */
fun openImageContextDialog(context: Context, image: Image) =
        openContextDialog(context, image.title, listOf(
                MenuItem(context, R.id.image_menu_isohybrid, PaidR.string.image_menu_isohybrid),
                MenuItem(context, R.id.image_menu_checksum, PaidR.string.image_menu_checksum),
                MenuItem(context, R.id.image_menu_resize, PaidR.string.image_menu_resize),
                MenuItem(context, R.id.image_menu_move, PaidR.string.image_menu_move),
                MenuItem(context, R.id.image_menu_delete, PaidR.string.image_menu_delete)))

/**
 * Builds one eject row per logical unit state and wraps the chosen unit index in an EjectEvent.
 */
fun openHostedImageContextDialog(context: Context, image: Image): Observable<Event> {
    val menuItems = image.logicalUnitStates.map {
        // The row id is the logical unit index and not a resource id, so the value emitted is that
        // index. The label fills the unit title into the eject string.
        MenuItem(it.logicalUnit.index, Phrase.from(context, PaidR.string.image_menu_eject).put("logicalunit_title", it.logicalUnit.title).format())
    }

    return openContextDialog(context, image.title, menuItems)
            .map<Event> { EjectEvent(it) }
}

/**
 * Emits the R.id of either opening the download manager or cancelling the download.
 */
fun openDownloadContextDialog(context: Context, image: Image): Observable<Int> =
        openContextDialog(context, image.title, listOf(
                MenuItem(context, R.id.image_download_menu_open_download_manager, PaidR.string.image_download_menu_open_download_manager),
                MenuItem(context, R.id.image_download_menu_cancel, PaidR.string.image_download_menu_cancel)))

/**
 * Emits the R.id of either removing the image entry or moving it.
 */
fun openNonexistingImageContextDialog(context: Context, image: Image): Observable<Int> =
        openContextDialog(context, image.title, listOf(
                MenuItem(context, R.id.image_nonexisting_menu_remove, PaidR.string.image_nonexisting_menu_remove),
                MenuItem(context, R.id.image_nonexisting_menu_move, PaidR.string.image_nonexisting_menu_move)))

/**
 * Shows a one-button message and maps Close and cancel to Unit. The stream still completes on
 * dismiss.
 */
fun messageDialog(context: Context, title: CharSequence, message: CharSequence) =
        materialDialog(MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .cancelable(true)
                .positiveText("Close"))
                .map {
                    // Any other event, such as a negative or neutral press or an item tap, throws
                    // EventNotHandledException inside map, which becomes an onError on the stream.
                    when(it) {
                        is PositiveEvent -> Unit
                        is CancelEvent -> Unit
                        else -> throw EventNotHandledException(it)
                    }
                }


/**
 * Installs a callback for every kind of interaction on the caller's builder, then shows it. Item
 * taps emit DialogItemEvent with position and text, the three buttons and cancel emit their own
 * events, and dismissal completes the stream. Because the callbacks are set on the passed builder
 * itself, reusing that builder reuses these emitters.
 */
fun materialDialog(builder: MaterialDialog.Builder): Observable<Event> =
        Observable.fromEmitter<Event>({ emitter ->
            builder.itemsCallback { dialog, itemView, position, text ->
                emitter.onNext(DialogItemEvent(position, text))
            }
                    .onPositive { dialog, which -> emitter.onNext(PositiveEvent()) }
                    .onNegative { dialog, which -> emitter.onNext(NegativeEvent()) }
                    .onNeutral { dialog, which -> emitter.onNext(NeutralEvent()) }
                    .cancelListener { emitter.onNext(CancelEvent()) }
                    .dismissListener { emitter.onCompleted() }
                    .show()
        }, Emitter.BackpressureMode.BUFFER)

/**
 * defer delays showing the dialog until subscription, and subscribeOn runs that subscription,
 * including builder.show(), on the main thread. Upstream items are delivered on the main thread.
 * When the subscription ends, whether through completion, error, cancel or unsubscribe, the dialog
 * is dismissed.
 */
fun <T> Observable<T>.showProgressDialog(builder: MaterialDialog.Builder) =
        Observable.defer {
            // The cancel listener must be attached before builder.show() below so the shown dialog
            // carries it. A user cancel emits once and completes, and takeUntil then ends the
            // upstream subscription and completes the result.
            val cancelObservable = Observable.fromEmitter<Unit>({ emitter -> builder.cancelListener { emitter.onNext(Unit); emitter.onCompleted() } }, Emitter.BackpressureMode.LATEST)

            val dialog = builder.show()

            takeUntil(cancelObservable)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe { dialog.dismiss() }
        }.subscribeOn(AndroidSchedulers.mainThread())

/**
 * Reads only the first list the store emits, drops every directory whose physicalUserPath equals
 * the image's current one, and offers the rest.
 */
fun chooseMoveImageDirectoryDialog(context: Context, imageDirectoryStore: ImageDirectoryStore, image: Image): Observable<ImageDirectory> {
    val physicalUserPath = image.imageDirectory.physicalUserPath

    return imageDirectoryStore.imageDirectories.first().flatMap { imageDirectories ->
        DLog.info("imageDirectories: " + imageDirectories)

        val directories = imageDirectories.filter { it.physicalUserPath != physicalUserPath }.toTypedArray()

        Observable.fromEmitter<ImageDirectory>({ emitter ->
            val items = directories.map { it.name }.toTypedArray()

            // When no other directory remains, an explanatory dialog is shown and the stream
            // completes without a value once it is dismissed.
            if (items.isEmpty()) {
                AlertDialog.Builder(context)
                        .setTitle("Cannot move image")
                        .setMessage("There are no other image directories to move to.\n\nPlease add an image directory in DriveDroids settings.")
                        .setPositiveButton("Close", { dialog, _ -> dialog.dismiss() })
                        .setCancelable(true)
                        .setOnDismissListener { emitter.onCompleted() }
                        .show()
            } else {

                // Only a pick or a cancel ends this picker, because no dismiss listener is set in
                // this branch.
                AlertDialog.Builder(context)
                        .setTitle("Image directories")
                        .setItems(items, { dialog, which ->
                            val directory = directories[which]

                            // Completing right after the single pick means subscribers get at most
                            // one directory.
                            emitter.onNext(directory)
                            emitter.onCompleted()
                        })
                        .setCancelable(true)
                        .setOnCancelListener { emitter.onCompleted() }
                        .show()
            }
        }, Emitter.BackpressureMode.BUFFER)
    }
}
/**
 * This call resolves to the imported showProgressDialog overload, since the local one takes a
 * MaterialDialog.Builder and not a dialog.
 */
fun <T> indeterminateProgressDialog(context: Context, title: String, message: String, observable: Observable<T>) =
    ProgressDialog(context).let { dialog ->
        dialog.isIndeterminate = true
        dialog.setTitle(title)
        dialog.setMessage(message)
        // The dialog cannot be cancelled, so the user cannot close it with back or an outside
        // touch, only by the work ending.
        dialog.setCancelable(false)

        observable.showProgressDialog(dialog)
    }


/**
 * Emits exactly one Boolean: true for Delete and false for Cancel, then completes. Because the
 * dialog is not cancelable, back and outside touches do not close it.
 */
fun deleteDialog(context: Context, image: Image): Observable<Boolean> =
        Observable.fromEmitter<Boolean>({ emitter ->
            AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(image.title)
                    .setMessage("Are you sure you want to delete this image?")
                    .setNegativeButton("Cancel", { dialog, which ->
                        emitter.onNext(false)
                        emitter.onCompleted()
                    })
                    .setPositiveButton("Delete", { dialog, which ->
                        emitter.onNext(true)
                        emitter.onCompleted()
                    })
                    .setOnCancelListener {
                        // This is reached only through a programmatic cancel, since user
                        // cancelling is disabled above. It is answered as a refusal.
                        emitter.onNext(false)
                        emitter.onCompleted()
                    }
                    .show()
        }, Emitter.BackpressureMode.BUFFER)

/**
 * Emits CloseEvent, RetryEvent or CancelEvent for the three ways out, each followed by completion.
 * subscribeOn builds and shows the dialog on the main thread whatever thread subscribes.
 */
fun rootNotAvailableDialog(context: Context) = Observable.fromEmitter<Event>({ emitter ->
    AlertDialog.Builder(context)
            .setCancelable(true)
            .setTitle(PaidR.string.dialog_rootnotavailable_title)
            .setMessage(PaidR.string.dialog_rootnotavailable_message)
            .setNegativeButton(PaidR.string.close, { dialog, i ->
                dialog.dismiss()
                emitter.onNext(CloseEvent())
                emitter.onCompleted()
            })
            .setPositiveButton(PaidR.string.retry, { dialog, i ->
                dialog.dismiss()
                emitter.onNext(RetryEvent())
                emitter.onCompleted()
            })
            .setOnCancelListener {
                emitter.onNext(CancelEvent())
                emitter.onCompleted()
            }
            .show()
}, Emitter.BackpressureMode.BUFFER).subscribeOn(AndroidSchedulers.mainThread())
