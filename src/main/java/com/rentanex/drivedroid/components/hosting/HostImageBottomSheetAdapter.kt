/*
 * Backs a RecyclerView with a fixed list of host options and inflates one bottom-sheet row per
 * option. The row count equals the list size, and each position indexes the list directly.
 */
package com.rentanex.drivedroid.components.hosting

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rentanex.common.adapters.EventAdapter
import com.rentanex.drivedroid.paid.R

class HostImageBottomSheetAdapter(
        private val hostOptions: List<HostOption>,
) : EventAdapter<HostImageBottomSheetItemHolder>() {

    override fun getItemCount(): Int {
        return hostOptions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostImageBottomSheetItemHolder {
        val inflater = LayoutInflater.from(parent.context)

        val v = inflater.inflate(R.layout.imagelist_bottomsheet_item, parent, false)

        return HostImageBottomSheetItemHolder(v)
    }

    /**
     * The cast holds because every holder this adapter sees comes from onCreateViewHolder above.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HostImageBottomSheetItemHolder).bind(hostOptions[position])
    }
}
