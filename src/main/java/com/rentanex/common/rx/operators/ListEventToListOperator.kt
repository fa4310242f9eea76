/*
 * Replays a stream of list edit events onto an immutable list, and emits the rebuilt list paired
 * with the event that caused it. Each call builds a new wrapping Subscriber with its own list
 * state, starting empty. Inserts, removals and changes are checked with assert and applied by
 * index, while a reset replaces the whole list. A null event or an unknown event type is sent to
 * onError instead of onNext.
 */
package com.rentanex.common.rx.operators

import com.google.common.collect.ImmutableList
import com.rentanex.common.ListEventPair
import com.rentanex.common.events.list.ChangeListEvent
import com.rentanex.common.events.list.InsertListEvent
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.RemoveListEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.common.insertedAt
import com.rentanex.common.removedAt

import rx.Observable
import rx.Subscriber

class ListEventToListOperator<T> : Observable.Operator<ListEventPair<T>, ListEvent<T>> {
    override fun call(subscriber: Subscriber<in ListEventPair<T>>): Subscriber<in ListEvent<T>> =
            object : Subscriber<ListEvent<T>>() {
                // Reassigned rather than mutated on each event, so lists already sent downstream
                // keep their contents.
                private var list: ImmutableList<T> = ImmutableList.of()

                override fun onNext(event: ListEvent<T>?) {
                    if (event == null) {
                        subscriber.onError(UnsupportedOperationException("ListEvent is null"))
                    } else {
                        if (event is InsertListEvent<T>) {
                            // An index equal to size appends: with size 3, indexes 0 to 3 are
                            // allowed.
                            assert(event.index <= list.size)

                            list = list.insertedAt(event.item, event.index)
                        } else if (event is RemoveListEvent<T>) {
                            assert(event.index < list.size)
                            assert(list[event.index] == event.item)

                            list = list.removedAt(event.index)
                        } else if (event is ChangeListEvent<T>) {
                            assert(event.oldIndex < list.size)
                            assert(event.newIndex < list.size)
                            assert(list[event.oldIndex] == event.oldItem)

                            // A change is a removal then an insert: [a,b,c] with oldIndex 0 and
                            // newIndex 2 gives [b,c] and then [b,c,new].
                            list = list.removedAt(event.oldIndex)
                                    .insertedAt(event.newItem, event.newIndex)
                        } else if (event is ResetListEvent<T>) {
                            list = ImmutableList.copyOf(event.list)
                        } else {
                            subscriber.onError(UnsupportedOperationException("Handling ${event.javaClass} is unsupported"))
                            // Returns so that no pair is emitted for the unhandled event.
                            return
                        }
                        subscriber.onNext(ListEventPair(list, event))
                    }
                }

                override fun onCompleted() {
                    subscriber.onCompleted()
                }

                override fun onError(e: Throwable) {
                    subscriber.onError(e)
                }
            }
}
