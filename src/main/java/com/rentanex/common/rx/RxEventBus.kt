/*
 * One shared event bus. publish pushes into a PublishRelay, and events/eventStream expose that
 * same stream, so subscribers get only events published after they subscribe.
 */
package com.rentanex.common.rx

import com.jakewharton.rxrelay.PublishRelay
import com.rentanex.common.events.Event
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class RxEventBus @Inject constructor() : EventObservable, EventPublisher {
    private val relay = PublishRelay.create<Event>()

    private val subjectEvents: Observable<Event> = relay.asObservable()

    val events: Observable<Event> = subjectEvents

    val eventStream = events

    fun publish(event: Event) {
        relay.call(event)
    }

    override fun call(event: Event) = publish(event)
}
