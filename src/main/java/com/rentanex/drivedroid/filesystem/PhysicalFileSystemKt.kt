/*
 * Wraps an Android FileObserver in an RxJava Observable that emits Unit for each matching event in
 * one directory. Watching starts when the Observable is subscribed and stops when it is
 * unsubscribed. Events are buffered for slow subscribers.
 */
package com.rentanex.drivedroid.filesystem

import android.os.FileObserver
import rx.Emitter
import rx.Observable
import java.io.File

// Modify, close-write, move, create and delete events
private val eventMask = 4042

fun RxFileObserver(path: String): Observable<Unit> {
    // Each subscription creates its own observer. The path is trimmed of trailing separators and
    // given exactly one.
    return Observable.fromEmitter<Unit>({ emitter ->
        val fileObserver = object : FileObserver(path.trimEnd(File.separatorChar) + File.separator, eventMask) {
            override fun onEvent(event: Int, fileName: String?) {
                emitter.onNext(Unit)
            }
        }
        fileObserver.startWatching()
        // Without this, the observer would keep watching after unsubscribe.
        emitter.setCancellation {
            fileObserver.stopWatching()
        }
    }, Emitter.BackpressureMode.BUFFER)
}
