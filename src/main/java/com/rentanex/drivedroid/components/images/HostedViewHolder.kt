/*
 * Binds a hosted image's view model to an inflated list item and turns clicks and long clicks on
 * the item into events. The adapter creates it for hosted models. bind stores the model, and the
 * event stream reads that stored model when a click arrives.
 */
package com.rentanex.drivedroid.components.images

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.views.ObservableImageView
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.paid.R as PaidR
import rx.Observable

class HostedViewHolder(itemView: View) : ImageAdapter.BaseViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): HostedViewHolder {
            return HostedViewHolder(parent)
        }
    }

    /**
     * Set only by bind; events read it at click time, so clicks report the image bound at that
     * moment.
     */
    var viewModel: HostedImageViewModel? = null
        private set

    constructor(parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(PaidR.layout.imagelist_item_layout, parent, false))

    /**
     * Each read builds a new merged stream of click and long-click events for the whole item view.
     */
    override val events: Observable<Event>
        get() = Observable.merge(
                RxView.clicks(itemView).map { HostedImageClickEvent(viewModel!!.base.image) },
                RxView.longClicks(itemView).map { HostedImageLongClickEvent(viewModel!!.base.image) }
        )

    /**
     * Models of other types are ignored, and a model equal to the current one skips rebinding.
     */
    override fun bind(position: Int, newItem: ImageViewModel) {
        if (newItem !is HostedImageViewModel) {
            return
        }

        if (newItem == viewModel)
            return

        viewModel = newItem
        itemView.findViewById<TextView>(R.id.title).text = newItem.name
        itemView.findViewById<TextView>(R.id.size).text = newItem.fileSize.toString()
        itemView.findViewById<TextView>(R.id.fileName).text = newItem.description

        // The host status child is told the model's path to watch.
        itemView.findViewById<ImageHostStatusView>(R.id.logicalUnitState).setPhysicalRootPath(newItem.path)

        itemView.findViewById<ObservableImageView>(R.id.image).setImage(newItem.source)
    }
}
