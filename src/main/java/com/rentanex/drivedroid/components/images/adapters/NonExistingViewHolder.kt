/*
 * Shows one row for an image that does not exist, and turns taps on that row into events.
 * ImageAdapter builds the holder through create. bind stores the NonExistingImageViewModel and
 * fills the title, file name and icon. The click streams from observeEvents read the stored model
 * when a tap arrives, so bind must precede any tap.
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
import com.rentanex.drivedroid.components.images.sources.ImageViewModel
import com.rentanex.drivedroid.components.images.sources.NonExistingImageViewModel
import rx.Observable

class NonExistingViewHolder(itemView: View): ImageAdapter.BaseViewHolder(itemView) {
    /**
     * The last model bound; only bind sets it, and it stays null until the first bind.
     */
    var model: NonExistingImageViewModel? = null
        private set

    override fun observeEvents(): Observable<Event> {
        return Observable.merge(
                RxView
                        .clicks(itemView)
                        .map {
                            // This event keeps its Image private, while the long-click event
                            // exposes its Image.
                            NonExistingImageClickEvent(model!!.base.image)
                        },
                RxView
                        .longClicks(itemView)
                        .map {
                            NonExistingImageLongClickEvent(model!!.base.image)
                        })
    }

    override fun bind(position: Int, newItem: ImageViewModel) {
        // Rebinds only for a non-existing model that differs from the stored one; any other item
        // leaves the row untouched.
        if (newItem is NonExistingImageViewModel && newItem != model) {
            model = newItem

            itemView.findViewById<TextView>(R.id.title).text = newItem.displayName
            itemView.findViewById<TextView>(R.id.fileName).text = newItem.fileName
            itemView.findViewById<ObservableImageView>(R.id.image).setImage(newItem.imageSource)
        }
    }

    companion object {
        fun create(parent: ViewGroup): NonExistingViewHolder {
            // attachToRoot false takes layout params from parent without adding the view to it.
            val view = LayoutInflater.from(parent.context).inflate(com.rentanex.drivedroid.paid.R.layout.imagelist_item_nonexisting_layout, parent, false)
            return NonExistingViewHolder(view)
        }
    }
}
