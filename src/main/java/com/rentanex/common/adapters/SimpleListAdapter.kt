/*
 * Shows each list item as one line of text from getTextFromItem, which defaults to toString. Taps
 * on a row come out of that row's view holder's events stream as ItemClickEvents.
 * onCreateViewHolder inflates layoutId, and bindItem passes each item to its holder.
 */
package com.rentanex.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.Event
import com.rentanex.common.events.ItemClickEvent
import com.rentanex.drivedroid.paid.R
import rx.Observable

class SimpleListAdapter<T>(list: List<T>, val getTextFromItem: (item: T) -> String = { it.toString() }, private val layoutId: Int = R.layout.simple_list_item_1) : ListAdapter<T, SimpleListAdapter<T>.SimpleListViewHolder>(list) {

    inner class SimpleListViewHolder(view: View) : EventViewHolder(view) {
        var item: T? = null

        /**
         * The map reads item when the tap happens, so the event carries whatever item is bound
         * then, or null before the first bind.
         */
        private val clicks: Observable<Event> = itemView.clicks().map { ItemClickEvent(item, itemView) }

        /**
         * A custom layoutId must contain a TextView with id android.R.id.text1, or this cast
         * fails.
         */
        private val textView = view.findViewById(android.R.id.text1) as TextView

        override val events: Observable<Event> get() {
            return clicks
        }

        fun bind(item: T) {
            this.item = item
            textView.text = getTextFromItem(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleListViewHolder = SimpleListViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun bindItem(holder: SimpleListViewHolder, position: Int, item: T) {
        holder.bind(item)
    }
}
