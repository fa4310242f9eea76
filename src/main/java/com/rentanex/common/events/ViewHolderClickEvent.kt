/*
 * Wraps a RecyclerView view holder in an Event, typed by its holder subclass.
 */
package com.rentanex.common.events

import android.support.v7.widget.RecyclerView

data class ViewHolderClickEvent<out T : RecyclerView.ViewHolder>(val viewHolder: T) : Event
