/*
 * Event consumer: an Action1 whose call method accepts any Event.
 */
package com.rentanex.common.rx;

import com.rentanex.common.events.Event;

import rx.functions.Action1;

public interface EventPublisher extends Action1<Event> { }
