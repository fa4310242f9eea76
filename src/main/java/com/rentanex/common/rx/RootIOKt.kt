@file:JvmName("RootIOKt")

package com.rentanex.common.rx

import com.rentanex.shell.CommandResultException
import rx.Observable

/**
 * Continues with the observable from [function] when a command fails; other errors are passed on.
 */
fun <T> Observable<T>.onErrorFallback(function: () -> Observable<T>): Observable<T> =
    this.onErrorResumeNext {
        // function is called only after a command fails, so the fallback command starts only when
        // needed.
        if (it is CommandResultException) {
            function()
        } else {
            Observable.error(it)
        }
    }
