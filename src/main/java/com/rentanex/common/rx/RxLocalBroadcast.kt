/*
 * Turns local broadcasts that match a filter into a stream of intents. Each subscription registers
 * its own receiver with LocalBroadcastManager and unregisters it when cancelled.
 */
package com.rentanex.common.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import rx.Emitter
import rx.Observable

object RxLocalBroadcast {

    fun fromLocalBroadcast(context: Context, intentFilter: IntentFilter): Observable<Intent> =
        Observable.fromEmitter<Intent>({ emitter ->
            val manager = LocalBroadcastManager.getInstance(context)
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    emitter.onNext(intent)
                }
            }

            // The stream never completes on its own, so unsubscribing is the only way this
            // receiver gets removed.
            emitter.setCancellation {
                manager.unregisterReceiver(receiver)
            }

            // Intents that arrive faster than downstream requests are buffered, as
            // BackpressureMode.BUFFER sets.
            manager.registerReceiver(receiver, intentFilter)
        }, Emitter.BackpressureMode.BUFFER)
}
