/*
 * Records a view's attach and detach events in a subject and supplies RxLifecycle transformers
 * that end a stream when a chosen event arrives.
 */
package com.rentanex.common.rx

import rx.Observable
import rx.subjects.BehaviorSubject

class RxViewLifecycle {
    /**
     * A BehaviorSubject replays the latest event to streams that bind later.
     */
    private val lifecycleSubject = BehaviorSubject.create<ViewLifecycleEvent>()

    fun emitAttached() {
        lifecycleSubject.onNext(ViewLifecycleEvent.ATTACHED_TO_WINDOW)
    }

    fun emitDetached() {
        lifecycleSubject.onNext(ViewLifecycleEvent.DETACHED_FROM_WINDOW)
    }

    fun <T> untilEvent(event: ViewLifecycleEvent) =
        RxLifecycle.INSTANCE.bindUntilEvent<T, ViewLifecycleEvent>(lifecycleSubject, event)

    fun <T> untilDetached() =
        untilEvent<T>(ViewLifecycleEvent.DETACHED_FROM_WINDOW)
}
