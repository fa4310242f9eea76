/*
 * Base holder exposing an event stream; EventAdapter sets subscription when the view attaches, and
 * reading it earlier throws.
 */
package com.rentanex.common.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import com.rentanex.common.events.Event
import rx.Observable
import rx.Subscription

abstract class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract val events: Observable<Event>
    lateinit var subscription: Subscription
}
