/*
 * Wraps a stream so each subscription registers with an idle tracker and closes that registration
 * on unsubscribe.
 */
package com.rentanex.common.rx

import com.rentanex.drivedroid.common.DriveDroidApplication
import rx.Observable
import rx.functions.Action0

fun <T> Observable<T>.idlingResource(idleTracker: IdleTracker): Observable<T> =
    Observable.defer {
        val subscription = idleTracker.addSubscription()
        doOnUnsubscribe(Action0 {
            subscription.close()
        })
    }

fun <T> Observable<T>.idlingResource() = idlingResource(DriveDroidApplication.instance.component.idleTracker())
