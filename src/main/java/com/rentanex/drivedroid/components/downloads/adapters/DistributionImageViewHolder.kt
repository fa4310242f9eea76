/*
 * Binds one ReleaseViewModel to a row of the image list and reports taps on it. bind stores the
 * item and fills the title, file name, URL, size and icon views. The events stream is created
 * along with the holder and turns each row click into a DistributionImageClickEvent for the most
 * recently bound item.
 */
package com.rentanex.drivedroid.components.downloads.adapters

import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.events.Event
import com.rentanex.common.imagesource.EmptyImageSource
import com.rentanex.common.imagesource.UrlImageSource
import com.rentanex.common.views.ObservableImageView
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.system.io.UserFileSize
import rx.Observable

class DistributionImageViewHolder(itemView: View) : EventViewHolder(itemView) {
    lateinit var distributionImage: ReleaseViewModel

    /**
     * The map reads distributionImage at click time, so a recycled holder reports its current
     * item. A click before any bind would read the unset lateinit field and throw.
     */
    override val events: Observable<Event> = itemView.clicks().map { DistributionImageClickEvent(distributionImage) }

    fun bind(distributionImage: ReleaseViewModel) {
        this.distributionImage = distributionImage

        itemView.findViewById<TextView>(R.id.title).text = distributionImage.title
        itemView.findViewById<TextView>(R.id.filename).text = distributionImage.fileName
        itemView.findViewById<TextView>(R.id.url).text = distributionImage.url
        itemView.findViewById<TextView>(R.id.size).text = UserFileSize
            .fromBytes(distributionImage.size).toString()

        // A null imageUrl shows an EmptyImageSource; otherwise the URL is wrapped in a
        // UrlImageSource.
        itemView.findViewById<ObservableImageView>(R.id.icon).setImage(distributionImage.imageUrl
            ?.run(::UrlImageSource)
            ?: EmptyImageSource())
    }
}
