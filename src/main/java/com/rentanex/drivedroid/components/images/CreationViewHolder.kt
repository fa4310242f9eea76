/*
 * Shows one image that is still being created as a list row, with title, sizes, file name, icon
 * and a determinate progress bar, and turns clicks and long presses into events.
 */
package com.rentanex.drivedroid.components.images

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.views.ObservableImageView
import com.rentanex.drivedroid.R
import rx.Observable

internal class CreationViewHolder(itemView: View) : ImageAdapter.BaseViewHolder(itemView) {

    var model: CreatingImageViewModel? = null
        private set

    /**
     * Both mappings dereference model with !!, so clicks must arrive only after bind has set it.
     */
    override val events: Observable<Event>
        get() = Observable.merge(
                RxView.clicks(itemView).map { CreatingImageClickEvent(model!!.base.image) },
                RxView.longClicks(itemView).map { CreatingImageLongClickEvent(model!!.base.image) }
        )

    override fun bind(position: Int, newItem: ImageViewModel) {
        // Other view model types are ignored.
        if (newItem !is CreatingImageViewModel) return
        // Equal data-class models skip the view updates, so repeated binds with unchanged progress
        // do no work.
        if (newItem == model) return
        model = newItem

        itemView.findViewById<TextView>(R.id.title).text = newItem.name
        itemView.findViewById<TextView>(R.id.size).text = "${newItem.allocatedFileSize} / ${newItem.totalFileSize}"
        itemView.findViewById<TextView>(R.id.fileName).text = newItem.description
        itemView.findViewById<ObservableImageView>(R.id.image).setImage(newItem.source)
        itemView.findViewById<ProgressBar>(R.id.progressBar).isIndeterminate = false
        // With a max of 10_000, a progress of 0.4567 gives 4567, finer than whole-percent steps.
        itemView.findViewById<ProgressBar>(R.id.progressBar).max = 10_000
        // progress is a fraction, scaled to the bar's range
        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = (newItem.progress * itemView.findViewById<ProgressBar>(R.id.progressBar).max).toInt()
    }

    companion object {
        fun create(parent: ViewGroup): CreationViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Inflated without attaching to parent; the parent supplies only the layout params.
            val view = inflater.inflate(com.rentanex.drivedroid.paid.R.layout.imagelist_item_creation_layout, parent, false)
            return CreationViewHolder(view)
        }
    }

}
