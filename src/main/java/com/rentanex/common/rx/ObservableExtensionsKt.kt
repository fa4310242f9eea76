/*
 * Observable operators for dropping nulls, sharing the latest value, scanning over a fixed state,
 * and turning a stream of lists into list events. toListEvents relies on scan2 handing one
 * InternalState to every step, and the accumulator mutates it to compare each list with the
 * previous one.
 */
package com.rentanex.common.rx

import com.rentanex.common.copyToList
import com.rentanex.common.events.list.ChangeListEvent
import com.rentanex.common.events.list.InsertListEvent
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.RemoveListEvent
import com.rentanex.common.events.list.ResetListEvent
import rx.Observable

fun <T: Any> Observable<T?>.filterNull(): Observable<T> =
        this.filter { it != null }
                .map { it!! }

/**
 * The inner call resolves to the member map, since members win over extensions, and then the nulls
 * from mapper are dropped.
 */
fun <T: Any, TResult: Any> Observable<T>.map(mapper: (T) -> TResult?)
        : Observable<TResult> =
        this.map(mapper).filterNull()

fun <T: Any, TResult: Any> Observable<T>.mapCopy(mapper: (T) -> TResult?)
        : Observable<TResult> =
        this.map(mapper).filterNull()


/**
 * Shares one upstream subscription while anyone is subscribed, and gives late subscribers the
 * latest item.
 */
fun <T> Observable<T>.replayLatest() =
        this.replay(1).refCount()

private class ScanState<out S, out R>(val first: S, val second: R?)

// Like scan, but keeps the initial state and emits only the non-null results of the accumulator.
fun <T, S, R> Observable<T>.scan2(initialState: S, accumulator: (S, T) -> R?): Observable<R> =
    this.scan(ScanState<S, R>(initialState, null), { s, element ->
        val state = s.first
        // The state passes through unchanged, so only mutation can carry data between steps.
        ScanState(state, accumulator(state, element))
    })
            .filter { it.second != null }
            .map { it.second!! }

fun <T: Any> Observable<List<T>>.toListEvents() =
        toListEvents { it }

// Turns each new list into the events that change the previous list into it, matching items by key.
fun <T: Any, TKey: Any> Observable<List<T>>.toListEvents(keySelector: (T) -> TKey): Observable<ListEvent<T>> =
        Observable.defer<ArrayList<ListEvent<T>>> { scan2(InternalState<T, TKey>()) { state, newList ->
            val keys = state.keys
            val map = state.map
            val events = arrayListOf<ListEvent<T>>()

            // An empty list resets the view to empty and forgets all keys.
            if (newList.isEmpty()) {
                events.add(ResetListEvent(listOf()))
                map.clear()
                keys.clear()
            } else if (keys.isEmpty()) {
                events.add(ResetListEvent(newList.copyToList()))

                newList.forEach {
                    val key = keySelector(it)
                    map[key] = it
                    keys.add(key)
                }
            } else {
                var keyIndex = 0
                while (keyIndex < keys.size) {
                    val key = keys[keyIndex]
                    // A key stays only if exactly one new item has it. On removal the index is not
                    // advanced, since the next key shifts into it, e.g. keys [a, b, c] with new
                    // list [c] give Remove(a, 0) then Remove(b, 0).
                    if (newList.singleOrNull { keySelector(it) == key } == null) {
                        val oldItem = map[key]!!
                        events.add(RemoveListEvent(oldItem, keyIndex))
                        keys.removeAt(keyIndex)
                        map.remove(key)
                    } else {
                        keyIndex++
                    }
                }

                newList.forEachIndexed { index, item ->
                    val key = keySelector(item)
                    val existingItem = map[key]

                    if (existingItem == null) {
                        events.add(InsertListEvent(item, index))
                        keys.add(index, key)
                        map[key] = item
                    } else {
                        val existingIndex = keys.indexOf(key)
                        // For keys [a, b] and new list [b, a], b at index 0 yields Change(b, b, 1,
                        // 0), and a then already sits at 1, so nothing more is emitted.
                        if (existingIndex != index || existingItem != item) {
                            events.add(ChangeListEvent(existingItem, item, existingIndex, index))
                            keys.removeAt(existingIndex)
                            keys.add(index, key)
                            map[key] = item
                        }
                    }
                }
            }

            events
        } }
                .flatMapIterable { it }
                .startWith(ResetListEvent(listOf()))

/**
 * Built inside defer, so each subscriber gets its own copy. keys keeps the order of the last list
 * and map holds its item per key.
 */
private class InternalState<T: Any, TKey: Any> {
    val map = hashMapOf<TKey, T>()
    val keys = arrayListOf<TKey>()
}
