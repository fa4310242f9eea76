/*
 * Binds one Distribution to a list row and turns row clicks into DistributionClickEvent. The event
 * reads the lateinit distribution field when the click arrives, so bind must run before any click.
 * bind also sets the icon and name views.
 */
package com.rentanex.drivedroid.components.downloads.adapters

import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.events.Event
import com.rentanex.common.imagesource.UrlImageSource
import com.rentanex.common.views.ObservableImageView
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.downloads.activities.DistributionClickEvent
import com.rentanex.drivedroid.components.downloads.data.Distribution
import rx.Observable

class DistributionViewHolder(itemView: View) : EventViewHolder(itemView) {
    lateinit var distribution: Distribution

    /**
     * Merging a one-element list yields only the row's clicks.
     */
    override val events: Observable<Event> = Observable.merge(listOf(itemView.clicks().map {
        DistributionClickEvent(distribution)
    }))

    fun bind(distribution: Distribution) {
        this.distribution = distribution

        // A null imageUrl or name is passed on as an empty string rather than skipped.
        itemView.findViewById<ObservableImageView>(R.id.icon)
            .setImage(UrlImageSource(distribution.imageUrl ?: ""))

        itemView.findViewById<TextView>(R.id.name).text = distribution.name ?: ""
    }
}
