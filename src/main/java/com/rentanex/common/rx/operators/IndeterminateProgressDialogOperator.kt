/*
 * Ties a progress dialog's visibility to the life of a stream. Every show and dismiss is posted to
 * the dialog's main looper, so it runs on the UI thread whichever thread the stream uses.
 */
package com.rentanex.common.rx.operators

import android.app.ProgressDialog
import android.os.Handler
import rx.Observable
import rx.functions.Action0

class IndeterminateProgressDialogOperator<T>(val progressDialog : ProgressDialog) : Observable.Transformer<T, T> {
    override fun call(observable: Observable<T>?): Observable<T>? {
        // A null upstream yields null rather than an observable.
        if(observable == null) {
            return null
        }

        val handler = Handler(progressDialog.context.mainLooper)

        // Shown when the result is subscribed, and dismissed when it finishes or is unsubscribed.
        return observable.doOnSubscribe(Action0 {
            handler.post { progressDialog.show() }
        }).doOnCompleted(Action0 {
            handler.post { progressDialog.dismiss() }
        }).doOnError {
            handler.post { progressDialog.dismiss() }
        }.doOnUnsubscribe(Action0 {
            handler.post { progressDialog.dismiss() }
        })
    }
}
