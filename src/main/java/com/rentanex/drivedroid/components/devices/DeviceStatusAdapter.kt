/*
 * Turns a stream of list events over logical-unit view models into RecyclerView rows, choosing one
 * of five row layouts per item. itemViewTypeFor maps each item's state, and for loaded items its
 * content, to an integer code; onCreateViewHolder maps that same code back to a holder class.
 * bindItem then hands the item to that holder's own bind, which checks the state again.
 */
package com.rentanex.drivedroid.components.devices

import android.content.Context
import android.view.ViewGroup
import com.rentanex.common.adapters.ObservableListAdapter
import com.rentanex.common.events.list.ListEvent
import rx.Observable

class DeviceStatusAdapter(private val context: Context, observableList: Observable<ListEvent<LogicalUnitViewModel>>) : ObservableListAdapter<LogicalUnitViewModel, DeviceStatusViewHolder>(observableList) {
    /**
     * These codes are only compared with each other, so any distinct values work, but
     * itemViewTypeFor and onCreateViewHolder must use the same ones.
     */
    private val imageViewType = 0
    private val loadingViewType = 1
    private val errorViewType = 2
    private val emptyViewType = 3
    private val rawViewType = 4

    override fun bindItem(holder: DeviceStatusViewHolder, position: Int, item: LogicalUnitViewModel) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DeviceStatusViewHolder {
        val result: DeviceStatusViewHolder

        if (viewType == loadingViewType) {
            result = DeviceStatusLoadingViewHolder(viewGroup)
        } else if (viewType == errorViewType) {
            result = DeviceStatusErrorViewHolder(viewGroup)
        } else if (viewType == emptyViewType) {
            result = DeviceStatusEmptyViewHolder(viewGroup)
        } else if (viewType == imageViewType) {
            result = DeviceStatusLoadedImageViewHolder(viewGroup)
        } else if (viewType == rawViewType) {
            result = DeviceStatusLoadedRawViewHolder(viewGroup)
        } else {
            // Reached for any code the mapping in itemViewTypeFor does not produce, such as a
            // value returned by the base class fallback.
            throw IllegalStateException("unknown view type $viewType")
        }

        return result
    }

    override fun itemViewTypeFor(position: Int, item: LogicalUnitViewModel): Int {
        val viewType: Int

        val state = item.logicalUnitState
        if (state is LogicalUnitStatusLoadingViewModel) {
            viewType = loadingViewType
        } else if (state is LogicalUnitStatusErrorViewModel) {
            viewType = errorViewType
        } else if (state is LogicalUnitStatusLoadedViewModel) {
            // For example, a loaded state with image content yields code 0, so onCreateViewHolder
            // builds a DeviceStatusLoadedImageViewHolder for it.
            val content = state.content
            if (content is ImageLogicalUnitContentViewModel) {
                viewType = imageViewType
            } else if (content is EmptyLogicalUnitContentViewModel) {
                viewType = emptyViewType
            } else if (content is RawLogicalUnitContentViewModel) {
                viewType = rawViewType
            } else {
                throw IllegalStateException("item.logicalUnitState.content was of unknown type '${state.content.toString()}'")
            }
        } else {
            viewType = super.itemViewTypeFor(position, item)
        }

        return viewType
    }
}
