/*
 * Wraps a stream in a progress dialog. showProgressDialog shows the dialog, relays items on the
 * main thread into a buffered emitter, and dismisses the dialog on completion, error or
 * unsubscribe. The other two functions configure a MaterialDialog.Builder and pass it to another
 * showProgressDialog overload that takes a builder.
 */
package com.rentanex.common.rx.operators

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import com.afollestad.materialdialogs.MaterialDialog
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.components.images.showProgressDialog
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

fun <T> Observable<T>.showProgressDialog(progressDialog : ProgressDialog): Observable<T> {
    val handler = Handler(progressDialog.context.mainLooper)

    return Observable.fromEmitter<T>({ emitter ->
        progressDialog.setOnCancelListener {
            emitter.onCompleted()
        }


        handler.post { progressDialog.show() }

        // setSubscription hands the upstream subscription to the emitter. Unsubscribing downstream
        // therefore unsubscribes upstream, which fires the posted dismiss.
        val subscription = observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe { handler.post { progressDialog.dismiss() } }
            .subscribe({ item ->
                emitter.onNext(item)
            }, { error ->
                progressDialog.dismiss()
                emitter.onError(error)
            }, {
                progressDialog.dismiss()
                emitter.onCompleted()
            })
        emitter.setSubscription(subscription)

    }, Emitter.BackpressureMode.BUFFER)
}

fun <T> Observable<T>.showIndeterminateDialog(context : Context, content : CharSequence): Observable<T> {
    // The environment flag chooses between indeterminate progress and determinate progress with a
    // maximum of zero. The result is subscribed on the main thread.
    val indeterminate = Components.getApplicationComponent(context).environment().isEnabled
    return showProgressDialog(
        MaterialDialog.Builder(context)
            .progress(indeterminate, 0)
            .content(content)
    ).subscribeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.showTitledDialog(context : Context, title : CharSequence, content : CharSequence) =
    showProgressDialog(
        MaterialDialog.Builder(context)
            .progress(true, 0)
            .title(title)
            .content(content)
    )
