/*
 * Adapts a ContentObserver into an Observable that emits Unit on each change reported for a Uri.
 * Subscribing registers the observer, and the emitter's cancellation unregisters it on
 * unsubscribe. Callbacks arrive through a Handler on the main looper, and BUFFER keeps every
 * emission for a slow subscriber.
 */
@file:JvmName("DocumentTreeFileSystemKt")

package com.rentanex.drivedroid.filesystem

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

import kotlin.Unit

import rx.Emitter
import rx.Observable
import rx.functions.Action1

fun RxContentObserver(
    context: Context,
    uri: Uri,
    notifyDescendants: Boolean
): Observable<Unit> = Observable.fromEmitter(
    Action1<Emitter<Unit>> { emitter ->
        val handler = Handler(context.mainLooper)
        val contentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                emitter.onNext(Unit)
            }
        }
        context.contentResolver.registerContentObserver(uri, notifyDescendants, contentObserver)
        emitter.setCancellation { context.contentResolver.unregisterContentObserver(contentObserver) }
    }, Emitter.BackpressureMode.BUFFER
)
