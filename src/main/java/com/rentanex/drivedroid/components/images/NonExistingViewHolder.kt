/*
 * Fills one list row for an image of the non-existing kind and turns taps and long presses on that
 * row into events that carry the row's image. bind keeps the item it last drew, and the event
 * stream reads that item each time the user touches the row.
 */
package com.rentanex.drivedroid.components.images

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.paid.R
import kotlinx.android.synthetic.main.imagelist_item_nonexisting_layout.view.*
import rx.Observable

class NonExistingViewHolder(itemView: View) : ImageAdapter.BaseViewHolder(itemView) {
    /**
     * bind must have set this before any click reaches the event mappers, since they read it with
     * !!.
     */
    var viewModel: NonExistingImageViewModel? = null
        private set

    companion object {
        fun create(parent: ViewGroup): NonExistingViewHolder {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.imagelist_item_nonexisting_layout, parent, false)

            return NonExistingViewHolder(view)
        }
    }

    /**
     * Each read builds a new merged stream. The current viewModel is looked up when each click
     * fires, so the events follow later rebinds.
     */
    override val events: Observable<Event>
        get() = Observable.merge(
                RxView.clicks(itemView).map { NonExistingImageClickEvent(viewModel!!.base.image) },
                RxView.longClicks(itemView).map { NonExistingImageLongClickEvent(viewModel!!.base.image) }
        )

    override fun bind(position: Int, newItem: ImageViewModel) {
        // An item of another subtype is ignored, and the previous view model and views stay as
        // they were.
        if (newItem !is NonExistingImageViewModel)
            return

        // If the item equals the one already shown, the views are not written again.
        if (newItem == viewModel)
            return
        viewModel = newItem

        itemView.title.text = newItem.name
        itemView.fileName.text = newItem.description
        itemView.image.setImage(newItem.source)
    }
}
