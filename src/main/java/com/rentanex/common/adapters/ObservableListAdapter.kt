/*
 * Adapter driven by a stream of list events. While attached to a RecyclerView it subscribes, pairs
 * each event with the resulting list and, on the main thread, replaces items and sends the
 * matching notify call. Detaching unsubscribes. Binding and view types read from items, so they
 * reflect the last snapshot delivered.
 */
package com.rentanex.common.adapters

import android.support.v7.widget.RecyclerView
import com.rentanex.common.events.list.ChangeListEvent
import com.rentanex.common.events.list.InsertListEvent
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.RemoveListEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.common.rx.operators.mapToListEventPair
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.Subscriptions

abstract class ObservableListAdapter<T, VH : EventViewHolder>(private val observableList: Observable<ListEvent<T>>) : EventAdapter<VH>() {
    /**
     * Replaced whole on each event and never mutated here.
     */
    var items: List<T> = listOf()
    /**
     * Starts empty so detaching before any attach can still call unsubscribe.
     */
    private var subscription = Subscriptions.empty()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindItemAt(holder as VH, position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        subscription = observableList
                .mapToListEventPair()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val (i, event) = it
                    // items is swapped before the notify call, because RecyclerView may then read
                    // the count and bind positions against the new list.
                    items = i
                    when (event) {
                        is InsertListEvent -> notifyItemInserted(event.index)
                        is RemoveListEvent -> notifyItemRemoved(event.index)
                        is ResetListEvent -> notifyDataSetChanged()
                        is ChangeListEvent -> {
                            // A change with a move, e.g. oldIndex 2 and newIndex 5, moves row 2 to
                            // 5 and then redraws row 5; with equal indices only the redraw
                            // happens.
                            if (event.oldIndex != event.newIndex)
                                notifyItemMoved(event.oldIndex, event.newIndex)
                            notifyItemChanged(event.newIndex)
                        }
                        else -> throw UnsupportedOperationException()
                    }
                }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        subscription.unsubscribe()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun getItem(position: Int): T = items[position]

    fun bindItemAt(holder: VH, position: Int) = bindItem(holder, position, getItem(position))

    abstract fun bindItem(holder: VH, position: Int, item: T)

    /**
     * Final so subclasses choose view types through itemViewTypeFor, which also gets the item; its
     * default uses RecyclerView's base result.
     */
    final override fun getItemViewType(position: Int): Int = itemViewTypeFor(position, getItem(position))

    open fun itemViewTypeFor(position: Int, item: T): Int = super.getItemViewType(position)

    override fun getItemCount() = items.size
}
