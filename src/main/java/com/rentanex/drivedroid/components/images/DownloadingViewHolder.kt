/*
 * Shows a DownloadingImageViewModel in an inflated download list item and turns the item's clicks
 * into events. create inflates the layout under a parent, and bind fills in the text, image and
 * progress bar from the model. events maps clicks and long clicks to events that carry the image
 * of the model bound most recently.
 */
package com.rentanex.drivedroid.components.images

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.views.ObservableImageView
import com.rentanex.drivedroid.R

import rx.Observable

class DownloadingViewHolder(
    itemView: View
) : ImageAdapter.BaseViewHolder(itemView) {

    var viewModel: DownloadingImageViewModel? = null
        private set

    override fun bind(position: Int, newItem: ImageViewModel) {
        if (newItem !is DownloadingImageViewModel) return
        // Data class equality lets an unchanged model skip all of the view updates below.
        if (newItem == viewModel) return
        viewModel = newItem

        itemView.findViewById<TextView>(R.id.title).text = newItem.name
        itemView.findViewById<TextView>(R.id.size).text = "${newItem.sizeDownloadedSoFar} / ${newItem.totalFileSize}"
        itemView.findViewById<TextView>(R.id.fileName).text = newItem.description

        itemView.findViewById<ObservableImageView>(R.id.image).setImage(newItem.source)

        val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.isIndeterminate = newItem.initializing
        // A 10000-step scale gives fine progress, so fractionComplete 0.25 gives progress 2500.
        progressBar.max = 10000
        progressBar.progress = (newItem.fractionComplete * progressBar.max).toInt()
    }

    /**
     * Clicks and long clicks share one stream and read viewModel only when they fire, so they
     * report whichever model was bound last.
     */
    override val events: Observable<Event> get() = rx.Observable.merge<Event>(
        RxView.clicks(itemView).map {
            DownloadingImageClickEvent(viewModel!!.base.image)
        },

        RxView.longClicks(itemView).map {
            DownloadingImageLongClickEvent(viewModel!!.base.image)
        }
    )

    companion object {
        fun create(parent: ViewGroup): DownloadingViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(com.rentanex.drivedroid.paid.R.layout.imagelist_item_download_layout, parent, false)
            return DownloadingViewHolder(view)
        }

    }
}
