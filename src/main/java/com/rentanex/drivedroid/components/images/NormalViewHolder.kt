/*
 * Fills one list row for an existing image and maps taps and long presses on the row to the
 * normal-image click events. The row shows the image's title, file size, file name, physical root
 * path and picture. Because the view model is a data class, bind can skip an item that compares
 * equal to the one already on screen.
 */
package com.rentanex.drivedroid.components.images

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.paid.R
import kotlinx.android.synthetic.main.imagelist_item_layout.view.*
import rx.Observable

class NormalViewHolder(itemView: View) : ImageAdapter.BaseViewHolder(itemView) {
    /**
     * Only bind sets this. The click mappers dereference it with !!, so a row must be bound before
     * it is clicked.
     */
    var viewModel: NormalImageViewModel? = null
        private set

    companion object {
        fun create(parent: ViewGroup): NormalViewHolder {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.imagelist_item_layout, parent, false)

            return NormalViewHolder(view)
        }
    }

    override val events: Observable<Event>
        get() = Observable.merge(
                RxView.clicks(itemView).map { NormalImageClickEvent(viewModel!!.base.image) },
                RxView.longClicks(itemView).map { NormalImageLongClickEvent(viewModel!!.base.image) }
        )

    override fun bind(position: Int, newItem: ImageViewModel) {
        // Items that are not normal images leave the row unchanged.
        if (newItem !is NormalImageViewModel)
            return

        // Equal by value means every shown field is the same, so the row is not redrawn.
        if (newItem == viewModel)
            return

        viewModel = newItem

        itemView.title.text = newItem.name
        // The size is shown with UserFileSize's own toString format.
        itemView.size.text = newItem.fileSize.toString()
        itemView.fileName.text = newItem.description
        itemView.logicalUnitState.setPhysicalRootPath(newItem.path)
        itemView.image.setImage(newItem.source)
    }
}
