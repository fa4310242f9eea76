/*
 * Displays one resizing image in a list row and turns taps on the row into events. create inflates
 * the row layout, and bind fills it with title, sizes, file name, image and a determinate progress
 * bar. bind also keeps the view model so that the click events can report its image.
 */
package com.rentanex.drivedroid.components.images

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.paid.R
import kotlinx.android.synthetic.main.imagelist_item_resizing_layout.view.*

import rx.Observable

class ResizingViewHolder(itemView: View) : ImageAdapter.BaseViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup): ResizingViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.imagelist_item_resizing_layout, parent, false)
            return ResizingViewHolder(view)
        }
    }

    var viewModel: ResizingImageViewModel? = null
        private set

    /**
     * Each click maps to the image of the view model bound at click time, so bind must have run
     * before the row can be tapped.
     */
    override val events: Observable<Event>
        get() = Observable.merge(
                RxView.clicks(itemView).map { ResizingImageClickEvent(viewModel!!.base.image) },
                RxView.longClicks(itemView).map { ResizingImageLongClickEvent(viewModel!!.base.image) }
        )

    override fun bind(position: Int, newItem: ImageViewModel) {
        if (newItem !is ResizingImageViewModel) return
        // Rebinding an equal view model returns early and skips every view update.
        if (newItem == viewModel) return

        viewModel = newItem

        itemView.title.text = newItem.name
        itemView.size.text = "${newItem.allocatedFileSize} / ${newItem.totalFileSize}"
        itemView.fileName.text = newItem.description
        itemView.image.setImage(newItem.source)

        itemView.progressBar.isIndeterminate = false
        // A max of 10000 gives fine steps: for example, a progress of 0.4567 becomes 4567 out of
        // 10000.
        itemView.progressBar.max = 10000
        itemView.progressBar.progress = (newItem.progress * itemView.progressBar.max).toInt()
    }
}
