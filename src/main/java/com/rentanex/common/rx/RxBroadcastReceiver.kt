/*
 * Turns Android broadcasts that match an IntentFilter into an Observable of Intents, registering
 * one receiver per subscription.
 */
package com.rentanex.common.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import rx.Emitter
import rx.Observable

class RxBroadcastReceiver private constructor() {
    companion object {
        fun create(context: Context, intentFilter: IntentFilter): Observable<Intent> =
                Observable.fromEmitter<Intent>({
                    val broadcastReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            it.onNext(intent)
                        }
                    }

                    // With BUFFER mode, intents that arrive faster than the subscriber consumes
                    // them are queued, not dropped.
                    context.registerReceiver(broadcastReceiver, intentFilter)

                    // The stream never completes on its own, so only unsubscribing unregisters the
                    // receiver and stops delivery.
                    it.setCancellation {
                        context.unregisterReceiver(broadcastReceiver)
                    }
                }, Emitter.BackpressureMode.BUFFER)
    }

    init {
        throw AssertionError("no instances")
    }
}
