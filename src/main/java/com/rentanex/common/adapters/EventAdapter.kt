/*
 * Base adapter that funnels holders' events into one shared events relay. When a holder's view
 * attaches, its event stream is subscribed to the relay and the subscription stored on the holder.
 * On detach that subscription is cancelled, so only attached holders forward events.
 */
package com.rentanex.common.adapters

import android.support.v7.widget.RecyclerView
import com.jakewharton.rxrelay.PublishRelay
import com.rentanex.common.events.Event

abstract class EventAdapter<VH: EventViewHolder>: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val events: PublishRelay<Event> = PublishRelay.create()

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = subscribeHolder(holder as VH)

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = unsubscribeHolder(holder as VH)

    open fun subscribeHolder(holder: VH) {
        super.onViewAttachedToWindow(holder)
        holder.subscription = holder.events.subscribe(events)
    }

    open fun unsubscribeHolder(holder: VH) {
        holder.subscription.unsubscribe()
        super.onViewDetachedFromWindow(holder)
    }
}
