/*
 * Rx helpers for RootNotAvailableException: one drops it so the stream just completes, while the
 * others ask the user through a dialog whether to retry, resubscribing on retry and failing with
 * the original error on cancel or close, or when no activity is available.
 */
package com.rentanex.common.root

import android.app.Activity
import com.rentanex.common.events.CancelEvent
import com.rentanex.common.events.CloseEvent
import com.rentanex.drivedroid.components.images.RetryEvent
import com.rentanex.drivedroid.components.images.rootNotAvailableDialog
import com.rentanex.drivedroid.components.wizard.activities.EventNotHandledException
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import rx.Completable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

fun<T> Observable<T>.ignoreOnNoRoot() : Observable<T> {
    // Only RootNotAvailableException is swallowed, ending the stream with no further items; any
    // other error passes through unchanged.
    return this.onErrorResumeNext { e ->
        return@onErrorResumeNext when (e) {
            is RootNotAvailableException -> Observable.empty()
            else -> Observable.error(e)
        }
    }
}

fun<T> Observable<T>.retryOnNoRoot(getActivity: () -> Activity?) : Observable<T> {
    // Each upstream error becomes a signal stream: an emitted RetryEvent makes retryWhen
    // resubscribe to the source, while an error ends the whole chain with that error.
    return this.retryWhen { errors ->
        errors.flatMap { e ->
            return@flatMap when (e) {
                is RootNotAvailableException -> {
                    // getActivity is asked again on each failure; a null result fails at once
                    // without showing a dialog.
                    val activity = getActivity()
                    if (activity != null) {
                        // Dialog events are handled on the main thread; an event of any other type
                        // throws EventNotHandledException, which ends the chain with that error.
                        rootNotAvailableDialog(activity).observeOn(AndroidSchedulers.mainThread()).flatMap { event ->
                            when (event) {
                                is RetryEvent -> Observable.just<RetryEvent>(event)
                                is CancelEvent -> Observable.error(e)
                                is CloseEvent -> Observable.error(e)
                                else -> throw EventNotHandledException(event)
                            }
                        }
                    } else {
                        Observable.error(e)
                    }
                }
                is Throwable -> Observable.error(e)
                else -> Observable.empty()
            }
        }
    }
}

fun Completable.retryOnNoRoot(getActivity: () -> Activity?) : Completable {
    // Same retry rules as the Observable version, so a retry reruns the whole Completable.
    return this.retryWhen { errors ->
        errors.flatMap { e ->
            return@flatMap when (e) {
                is RootNotAvailableException -> {
                    val activity = getActivity()
                    if (activity != null) {
                        rootNotAvailableDialog(activity).observeOn(AndroidSchedulers.mainThread()).flatMap { event ->
                            when (event) {
                                is RetryEvent -> Observable.just<RetryEvent>(event)
                                is CancelEvent -> Observable.error(e)
                                is CloseEvent -> Observable.error(e)
                                else -> throw EventNotHandledException(event)
                            }
                        }
                    } else {
                        Observable.error(e)
                    }
                }
                is Throwable -> Observable.error(e)
                else -> Observable.empty()
            }
        }
    }
}
