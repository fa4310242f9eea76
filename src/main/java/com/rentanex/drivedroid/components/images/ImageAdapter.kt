/*
 * Adapts an observable list of image view models to a RecyclerView, with one view holder class for
 * each model kind. itemViewTypeFor maps each model to an integer type, and onCreateViewHolder maps
 * that type back to a holder class. bindItem passes each model to the holder's own bind. The two
 * mappings must stay in step, because a type id returned by one and not handled by the other
 * throws at holder creation.
 */
package com.rentanex.drivedroid.components.images

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.adapters.ObservableListAdapter
import com.rentanex.common.events.list.ListEvent
import rx.Observable

class ImageAdapter(context: Context, observableList: Observable<ListEvent<ImageViewModel>>) : ObservableListAdapter<ImageViewModel, ImageAdapter.BaseViewHolder>(observableList) {

    /**
     * Holder base with a bind that each kind implements. Holders get the model typed as the base
     * interface, so each holder checks the kind itself.
     */
    abstract class BaseViewHolder(itemView: View) : EventViewHolder(itemView) {
        abstract fun bind(position: Int, item: ImageViewModel)
    }

    private var normalViewType: Int
    private val hostedViewType: Int
    private val downloadingViewType: Int
    private val nonExistingViewType: Int
    private val creatingViewType: Int
    private val resizingViewType: Int
    private val spareViewType: Int

    /**
     * Ids are given in declaration order: normal 0, hosted 1, downloading 2, non-existing 3,
     * creating 4, resizing 5, spare 6. Reordering these lines changes the ids.
     */
    init {
        var id = 0
        normalViewType = id++
        hostedViewType = id++
        downloadingViewType = id++
        nonExistingViewType = id++
        creatingViewType = id++
        resizingViewType = id++
        spareViewType = id++
    }

    /**
     * Checks run in order and the first matching model class wins. Any model of another class
     * falls back to the normal type, so it is shown by NormalViewHolder.
     */
    override fun itemViewTypeFor(position: Int, item: ImageViewModel): Int {
        if (item is NormalImageViewModel)
            return normalViewType

        if (item is HostedImageViewModel)
            return hostedViewType

        if (item is DownloadingImageViewModel)
            return downloadingViewType

        if (item is NonExistingImageViewModel)
            return nonExistingViewType

        if (item is CreatingImageViewModel)
            return creatingViewType

        if (item is ResizingImageViewModel)
            return resizingViewType

        return normalViewType
    }

    /**
     * All binding is delegated to the holder, which decides itself whether the model fits.
     */
    override fun bindItem(holder: BaseViewHolder, position: Int, item: ImageViewModel) {
        holder.bind(position, item)
    }

    /**
     * Must cover every id itemViewTypeFor returns. Any other id, including spareViewType, throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == normalViewType)
            return NormalViewHolder.create(parent)

        if (viewType == hostedViewType)
            return HostedViewHolder.create(parent)

        if (viewType == downloadingViewType)
            return DownloadingViewHolder.create(parent)

        if (viewType == nonExistingViewType)
            return NonExistingViewHolder.create(parent)

        if (viewType == creatingViewType)
            // The creating type is served by CreationViewHolder.
            return CreationViewHolder.create(parent)

        if (viewType == resizingViewType)
            return ResizingViewHolder.create(parent)

        throw UnsupportedOperationException()
    }
}
