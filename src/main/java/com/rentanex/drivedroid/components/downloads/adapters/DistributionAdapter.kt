/*
 * Feeds distributions from an Observable of list events into a RecyclerView. The
 * ObservableListAdapter base receives the stream. This class supplies the item layout and the
 * binding: onCreateViewHolder inflates distribution_item_layout into a DistributionViewHolder, and
 * bindItem hands the item at each position to that holder's bind.
 */
package com.rentanex.drivedroid.components.downloads.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rentanex.common.adapters.ObservableListAdapter
import com.rentanex.common.events.list.ListEvent
import com.rentanex.drivedroid.components.downloads.data.Distribution
import com.rentanex.drivedroid.paid.R
import rx.Observable

class DistributionAdapter(observableList: Observable<ListEvent<Distribution>>)
    : ObservableListAdapter<Distribution, DistributionViewHolder>(observableList) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistributionViewHolder {
        // Inflated with the parent's context and attachToRoot false, because the RecyclerView
        // attaches item views itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.distribution_item_layout, parent, false)
        return DistributionViewHolder(view)
    }

    override fun bindItem(holder: DistributionViewHolder, position: Int, item: Distribution) {
        holder.bind(item)
    }
}
