/*
 * Tests toListEvents, which turns each emitted list into events relative to the list before it,
 * starting with a reset to an empty list. Each transition is checked by folding its events back
 * into a list, both with mapToListEventPair and with ListEventToListOperator.
 */
package com.rentanex.common.rx

import android.app.Application
import com.rentanex.common.events.list.InsertListEvent
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.RemoveListEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.common.rx.operators.ListEventToListOperator
import com.rentanex.common.rx.operators.mapToListEventPair
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rx.Observable

/** Robolectric: RxJava reads android.os.Build once it sees Android classes on the class path. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListEventsTest {
    /** Items are keyed by their first letter, so "a1" -> "a2" is a change of the same item. */
    private fun events(vararg lists: List<String>): List<ListEvent<String>> =
            Observable.from(lists.toList()).toListEvents { it.first() }.toList().toBlocking().single()

    /**
     * The last pair holds the list after every event has been applied.
     */
    private fun folded(events: List<ListEvent<String>>) =
            Observable.from(events).mapToListEventPair().last().toBlocking().single().list

    /**
     * Does the same fold through the lifted operator, so both fold paths are held to one result.
     */
    private fun foldedByOperator(events: List<ListEvent<String>>) =
            Observable.from(events).lift(ListEventToListOperator<String>()).last().toBlocking().single().list

    /**
     * Together these cover removal, insertion and moves in both directions, a changed item,
     * removal of every item, and a middle replacement where x and y have new keys.
     */
    private val transitions = listOf(
            listOf("a", "b", "c") to listOf("b", "c", "d"),   // remove at the front, append at the end
            listOf("a", "b", "c") to listOf("c", "a", "b"),   // move towards the front
            listOf("a", "b", "c") to listOf("b", "c", "a"),   // move towards the end
            listOf("a1", "b1") to listOf("b1", "a2"),         // move and change
            listOf("a", "b") to listOf(),                     // everything removed
            listOf("a", "b", "c") to listOf("x", "b", "y", "c"))

    @Test
    fun removedAndAppendedItemsGiveRemoveAndInsertEvents() {
        // After "a" is removed at 0, the list is [b, c], so "d" is inserted at index 2, its
        // position after the removal.
        assertEquals(listOf(ResetListEvent(listOf()), ResetListEvent(listOf("a", "b", "c")),
                RemoveListEvent("a", 0), InsertListEvent("d", 2)),
                events(listOf("a", "b", "c"), listOf("b", "c", "d")))
    }

    @Test
    fun aSecondSubscriptionStartsFromAnEmptyList() {
        val events = Observable.just(listOf("a", "b")).toListEvents { it.first() }
        // The first subscription is drained. The second must again begin with a reset to an empty
        // list, which shows that no state carries over between subscriptions.
        events.toList().toBlocking().single()
        assertEquals(listOf(ResetListEvent(listOf()), ResetListEvent(listOf("a", "b"))),
                events.toList().toBlocking().single())
    }

    @Test
    fun foldingTheEventsRebuildsTheNewList() {
        // The message names the transition so that a failure shows which pair of lists broke.
        for ((old, new) in transitions) {
            assertEquals("$old -> $new", new, folded(events(old, new)))
        }
    }

    @Test
    fun listEventToListOperatorRebuildsTheNewList() {
        for ((old, new) in transitions) {
            assertEquals("$old -> $new", new, foldedByOperator(events(old, new)))
        }
    }
}
