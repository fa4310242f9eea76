/*
 * Two Observable operators: one drops every element and changes the declared element type, the
 * other completes quietly on RootNotAvailableException and passes other errors on.
 */
package com.rentanex.common.rx

import com.rentanex.drivedroid.system.root.RootNotAvailableException
import rx.Observable

fun <T, TResult> Observable<T>.ignoreAndCastElements(): Observable<TResult> =
        this.ignoreElements().map<TResult> { null }

fun <T> Observable<T>.skipOnNoRoot(): Observable<T> = this.onErrorResumeNext {
    if (it is RootNotAvailableException)
        Observable.empty<T>()
    else
        Observable.error(it)
}
