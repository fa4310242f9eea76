/*
 * Folds a stream of list edit events into the list they describe, emitting each resulting list
 * paired with the event that produced it. scan starts from an empty list paired with an empty
 * reset. It applies each insert, remove, change or reset to the previous list. skip(1) drops the
 * seed, so the first emission reflects the first real event.
 */
package com.rentanex.common.rx.operators

import com.rentanex.common.ListEventPair
import com.rentanex.common.events.list.ChangeListEvent
import com.rentanex.common.events.list.InsertListEvent
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.RemoveListEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.common.minusIndex
import com.rentanex.common.plusElementAt
import com.rentanex.drivedroid.components.wizard.activities.EventNotHandledException
import rx.Observable

fun <T> Observable<ListEvent<T>>.mapToListEventPair(): Observable<ListEventPair<T>> =
        this.scan(ListEventPair(listOf<T>(), ResetListEvent(listOf())), { tuple, event ->
            val list = tuple.list
            val newList = when (event) {
                null -> throw UnsupportedOperationException("ListEvent is null")
                is InsertListEvent<T> -> {
                    // These checks run only when JVM assertions are enabled. An index equal to the
                    // size is allowed, for example inserting at index 3 into a three-element list.
                    assert(event.index <= list.size)
                    list.plusElementAt(event.item, event.index)
                }
                is RemoveListEvent<T> -> {
                    assert(event.index < list.size)
                    assert(list[event.index] == event.item)
                    list.minusIndex(event.index)
                }
                is ChangeListEvent<T> -> {
                    assert(event.oldIndex < list.size)
                    assert(event.newIndex < list.size)
                    assert(list[event.oldIndex] == event.oldItem)
                    // A change removes oldItem at oldIndex, then inserts newItem at newIndex.
                    // newIndex was checked against the size before the removal.
                    list.minusIndex(event.oldIndex).plusElementAt(event.newItem, event.newIndex)
                }
                is ResetListEvent<T> -> event.list
                else -> throw EventNotHandledException(event)
            }
            ListEventPair(newList, event)
        }).skip(1) // drop the seed pair emitted by scan
