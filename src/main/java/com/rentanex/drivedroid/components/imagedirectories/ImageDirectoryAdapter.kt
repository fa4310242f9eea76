/*
 * Turns a stream of list events about image directories into RecyclerView rows. The events go to
 * the ObservableListAdapter base. onCreateViewHolder builds a row view, and bindItem hands that
 * row's ImageDirectory to its view holder.
 */
package com.rentanex.drivedroid.components.imagedirectories

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rentanex.common.adapters.ObservableListAdapter
import com.rentanex.common.events.list.ListEvent
import com.rentanex.drivedroid.paid.R
import rx.Observable

/**
 * One imagedirectory_item_layout row per image directory, driven by the list events it is given.
 */
class ImageDirectoryAdapter(items: Observable<ListEvent<ImageDirectory>>)
    : ObservableListAdapter<ImageDirectory, ImageDirectoryViewHolder>(items) {

    /**
     * Passing false for attachToRoot lets the RecyclerView attach the row itself, while the parent
     * still supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageDirectoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.imagedirectory_item_layout, parent, false)
        return ImageDirectoryViewHolder(view)
    }

    /**
     * position is ignored; the holder's bind receives only the item.
     */
    override fun bindItem(holder: ImageDirectoryViewHolder, position: Int, item: ImageDirectory) {
        holder.bind(item)
    }
}
