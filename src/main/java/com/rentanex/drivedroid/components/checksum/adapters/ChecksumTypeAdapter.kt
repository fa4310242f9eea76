/*
 * Shows checksum types as clickable rows in a RecyclerView. onCreateViewHolder inflates list_item
 * into a ChecksumTypeViewHolder, and bindItem casts the generic holder and item so the holder can
 * show the type's name in text1. Tapping that text pushes a ChecksumTypeClickEvent into the
 * holder's own subject, which it exposes as eventsFactory.
 */
package com.rentanex.drivedroid.components.checksum.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.adapters.ListAdapter
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.checksum.data.ChecksumType
import com.rentanex.drivedroid.components.checksum.events.ChecksumTypeClickEvent
import com.rentanex.drivedroid.paid.R

import rx.Observable
import rx.subjects.PublishSubject

class ChecksumTypeAdapter(list: MutableList<Any>): ListAdapter<Any>(list) {
    private val eventSubject = PublishSubject.create<Event>()

    override fun bindItem(holder: EventViewHolder?, position: Int, item: Any?){
        // Both casts throw ClassCastException if the list holds anything but ChecksumType, or if
        // the holder did not come from this adapter.
        bindViewHolder(holder as ChecksumTypeViewHolder, position, item as ChecksumType)

    }

    override fun onCreateViewHolder(group: ViewGroup?, position: Int): RecyclerView.ViewHolder {
        // A null parent fails here with a NullPointerException.
        return makeViewHolder(group!!, position)
    }

    fun post(event: Event){
        this.eventSubject.onNext(event)
    }

    fun makeViewHolder(parent: ViewGroup, position: Int): ChecksumTypeViewHolder {
        return ChecksumTypeViewHolder(parent)
    }

    fun bindViewHolder(holder: ChecksumTypeViewHolder, position: Int, item: ChecksumType) {
        holder.bind(item)
    }


    /**
     * Inner class of the adapter; each holder publishes its own click events.
     */
    inner class ChecksumTypeViewHolder(parent: ViewGroup): EventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)){

        private val titleView = itemView.findViewById(R.id.text1) as TextView
        private val clickSubject = PublishSubject.create<Event>()
        lateinit var item: ChecksumType

        init {
            // The lambda reads item at click time, so a recycled holder reports the type it was
            // last bound to. A click before any bind throws because item is lateinit.
            titleView.setOnClickListener{ clickSubject.onNext(ChecksumTypeClickEvent(item, it)) }
        }

        override val eventsFactory: Observable<Event>
            get() = clickSubject

        fun bind(item: ChecksumType) {
            this.item = item
            titleView.text = item.name
        }

    }
}
