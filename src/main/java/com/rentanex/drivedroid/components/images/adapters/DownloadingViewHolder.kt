/*
 * Shows one row for an image that is being downloaded, and turns taps on that row into events.
 * ImageAdapter builds the holder through create and calls bind with each item. bind keeps the
 * DownloadingImageViewModel and fills the title, byte counts, file name, icon and progress bar.
 * The click and long-click streams from observeEvents read that stored model when a tap arrives,
 * so bind must have run before any tap.
 */
package com.rentanex.drivedroid.components.images.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.views.ObservableImageView
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.images.sources.DownloadingImageViewModel
import com.rentanex.drivedroid.components.images.sources.ImageViewModel
import rx.Observable

class DownloadingViewHolder(itemView: View) : ImageAdapter.BaseViewHolder(itemView) {
    /**
     * The last model bound; only bind sets it, and it stays null until the first bind.
     */
    var model: DownloadingImageViewModel? = null
        private set

    /**
     * Both streams watch the whole row, and each builds its event from the model bound at the
     * moment of the tap, not at subscription.
     */
    override fun observeEvents(): Observable<Event> {
        return Observable.merge(
                RxView
                        .clicks(itemView)
                        .map {
                            val image = model!!.base.image
                            DownloadingImageClickEvent(image)
                        },
                RxView
                        .longClicks(itemView)
                        .map {
                            val image = model!!.base.image
                            DownloadingImageLongClickEvent(image)
                        })
    }

    override fun bind(position: Int, newItem: ImageViewModel) {
        // Rebinds only for a downloading model that is not equal to the stored one; any other kind
        // of item, or an equal item, leaves the views as they are.
        if (newItem is DownloadingImageViewModel && newItem != model) {
            model = newItem

            itemView.findViewById<TextView>(R.id.title).text = newItem.displayName
            // Shows the raw counts; for example, 512 downloaded of 2048 displays as "512 / 2048".
            itemView.findViewById<TextView>(R.id.size).text = newItem.downloadedBytes.toString() + " / " + newItem.totalBytes.toString()
            itemView.findViewById<TextView>(R.id.fileName).text = newItem.fileName
            itemView.findViewById<ObservableImageView>(R.id.image).setImage(newItem.imageSource)
            itemView.findViewById<ProgressBar>(R.id.progressBar).isIndeterminate = newItem.isIndeterminate
            // max must be set before progress, because progress is computed from the bar's current
            // max.
            itemView.findViewById<ProgressBar>(R.id.progressBar).max = 10000
            // Scales progress by 10000; for example, 10000 * 0.25 gives 2500, and toInt drops any
            // fraction.
            itemView.findViewById<ProgressBar>(R.id.progressBar).progress = (itemView.findViewById<ProgressBar>(R.id.progressBar).max * newItem.progress).toInt()
        }
    }

    companion object {
        fun create(parent: ViewGroup): DownloadingViewHolder {
            // attachToRoot false lets parent supply the layout params without the view being added
            // to it here.
            val view = LayoutInflater.from(parent.context).inflate(com.rentanex.drivedroid.paid.R.layout.imagelist_item_download_layout, parent, false)

            return DownloadingViewHolder(view)
        }
    }
}
