/*
 * Adapter over a fixed list: the item count is the list size and binding hands the item at each
 * position to bindItem. Nothing here signals later changes to the list.
 */
package com.rentanex.common.adapters

import android.support.v7.widget.RecyclerView

abstract class ListAdapter<T, VH : EventViewHolder>(private val list: List<T>): EventAdapter<VH>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindItemAt(holder as VH, position)

    open fun bindItemAt(holder: VH, position: Int) = bindItem(holder, position, list[position])

    abstract fun bindItem(holder: VH, position: Int, item: T)

    override fun getItemCount() = list.size
}
