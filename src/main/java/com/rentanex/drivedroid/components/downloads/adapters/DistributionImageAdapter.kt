/*
 * Follows the same pattern as the distribution adapter, but for ReleaseViewModel items. The base
 * class consumes the list-event stream, new holders inflate distributionimage_item_layout, and
 * binding is delegated to DistributionImageViewHolder.bind.
 */
package com.rentanex.drivedroid.components.downloads.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rentanex.common.adapters.ObservableListAdapter
import com.rentanex.common.events.list.ListEvent
import com.rentanex.drivedroid.paid.R
import rx.Observable

class DistributionImageAdapter(private val context: Context, list: Observable<ListEvent<ReleaseViewModel>>)
    : ObservableListAdapter<ReleaseViewModel, DistributionImageViewHolder>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistributionImageViewHolder {
        // Inflates with the context given to the constructor rather than the parent's.
        // attachToRoot is false because the RecyclerView adds the view itself.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.distributionimage_item_layout, parent, false)
        return DistributionImageViewHolder(view)
    }

    override fun bindItem(holder: DistributionImageViewHolder, position: Int, item: ReleaseViewModel) {
        holder.bind(item)
    }
}
