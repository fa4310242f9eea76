/*
 * Shows one image entry in a list row and turns taps and long presses on the row into events
 * carrying that entry's image. create inflates the row layout without attaching it to the parent.
 * bind fills the title, size, file name, host status and image views from a NormalImageViewModel
 * and keeps that model. observeEvents builds events from the kept model, so bind must have run
 * before any click reaches a subscriber.
 */
package com.rentanex.drivedroid.components.images.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.views.ObservableImageView
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.images.events.NormalImageClickEvent
import com.rentanex.drivedroid.components.images.events.NormalImageLongClickEvent
import com.rentanex.drivedroid.components.images.sources.ImageViewModel
import com.rentanex.drivedroid.components.images.sources.NormalImageViewModel
import com.rentanex.drivedroid.components.images.views.ImageHostStatusView

import rx.Observable

class NormalViewHolder(itemView: View) : ImageAdapter.BaseViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): NormalViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(com.rentanex.drivedroid.paid.R.layout.imagelist_item_layout, parent, false)
            return NormalViewHolder(view)
        }
    }

    /**
     * Set only by bind and null until a NormalImageViewModel is first bound; the click mappings
     * dereference it with !!.
     */
    var viewModel: NormalImageViewModel? = null
        private set

    override fun observeEvents(): rx.Observable<Event> {
        return Observable.merge(
                RxView.clicks(itemView).map { _ -> NormalImageClickEvent(viewModel!!.base.image) },
                RxView.longClicks(itemView).map { _ -> NormalImageLongClickEvent(viewModel!!.base.image) })
    }

    override fun bind(position: Int, newItem: ImageViewModel) {
        // Other ImageViewModel types, or a model equal to the one already bound, leave the row
        // untouched and skip redundant view lookups and updates.
        if (newItem is NormalImageViewModel && newItem != viewModel) {
            viewModel = newItem

            val imageTitle = itemView.findViewById<TextView>(R.id.title)
            val imageSize = itemView.findViewById<TextView>(R.id.size)
            val fileName = itemView.findViewById<TextView>(R.id.fileName)
            val logicalUnitState = itemView.findViewById<ImageHostStatusView>(R.id.logicalUnitState)
            val imageView = itemView.findViewById<ObservableImageView>(R.id.image)

            imageTitle.setText(newItem.displayName)
            // The size is shown as the raw toString of fileSize, with no unit formatting.
            imageSize.setText(newItem.fileSize.toString())
            fileName.setText(newItem.fileName)
            logicalUnitState.setPhysicalRootPath(newItem.imageUrl)
            imageView.setImage(newItem.imageSource)
        }
    }
}
