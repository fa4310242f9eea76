/*
 * Row view holder for one image directory. It turns radio-button and delete-button clicks into
 * mark-primary and delete events, which carry the bound item and are merged into one events
 * stream. It also fills the row's text fields from that item. The click mappers read item only
 * when a click happens, so bind must run before the first click or the lateinit access throws.
 */
package com.rentanex.drivedroid.components.imagedirectories

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TableRow
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.R
import rx.Observable

class ImageDirectoryViewHolder(itemView: View) : EventViewHolder(itemView) {
    /**
     * Set by bind, so when a recycled holder is rebound, later events carry the new item.
     */
    lateinit var item: ImageDirectory

    override val events: Observable<Event>

    init {
        // A tap emits the mark event even though the listener below may uncheck the button
        // straight away.
        val mark = RxView.clicks(itemView.findViewById<RadioButton>(R.id.radioButton))
            .map(ImageDirectoryViewHolderMarkClicks)
            .map { ImageDirectoryMarkPrimaryEvent(item) }

        val delete = RxView.clicks(itemView.findViewById<Button>(R.id.delete))
            .map(ImageDirectoryViewHolderDeleteClicks)
            .map { ImageDirectoryDeleteEvent(item) }

        events = Observable.merge<Event>(mark, delete)

        // One shared listener builds the menu for every row, and it attaches this row view to each
        // entry.
        itemView.setOnCreateContextMenuListener(ImageDirectoryViewHolderContextMenu)

        itemView.findViewById<RadioButton>(R.id.radioButton)
            .setOnCheckedChangeListener { _, _ ->
                with(itemView.findViewById<RadioButton>(R.id.radioButton)) {
                    // only the primary image directory may stay checked
                    if (isChecked)
                        isChecked = item.primary
                }
            }
    }

    fun bind(item: ImageDirectory) {
        this.item = item

        // Code that has only the row view, such as a menu item's action view, can recover the item
        // from this tag.
        itemView.tag = item

        with(itemView.findViewById<RadioButton>(R.id.radioButton)) {
            // Changing this fires the checked listener, which reads item, so item must already be
            // assigned above for the value to stick.
            isChecked = item.primary
        }

        with(itemView.findViewById<Button>(R.id.delete)) {
            // disable delete button for primary image directory
            // (a disabled button greys out itself; its word stays readable)
            isEnabled = !item.primary
        }

        with(itemView.findViewById<TextView>(R.id.name)) {
            text = item.name
        }

        with(itemView.findViewById<TextView>(R.id.userPath)) {
            text = item.physicalUserPath
        }

        with(itemView.findViewById<TextView>(R.id.rootPath)) {
            text = item.physicalRootPath
        }

        with(itemView.findViewById<TextView>(R.id.documentTreeUri)) {
            text = item.uri?.toString()
        }

        with (itemView.findViewById<TableRow>(R.id.documentTreeUriRow)) {
            // GONE removes the row from the layout when uri is null, and the text above is then
            // null too.
            visibility = if (item.uri != null) View.VISIBLE else View.GONE
        }
    }
}
