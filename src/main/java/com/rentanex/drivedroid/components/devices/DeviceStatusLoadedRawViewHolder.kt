/*
 * Shows a logical unit whose loaded content is a raw file with no matching image: it fills in the
 * unit title and the file path, and turns each eject button tap into an event for that unit.
 */
package com.rentanex.drivedroid.components.devices

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.paid.R

import rx.Observable

class DeviceStatusLoadedRawViewHolder constructor(viewGroup: ViewGroup)
    : DeviceStatusViewHolder(viewGroup, R.layout.devicestatus_device_item_loaded_raw) {
    lateinit var item: LogicalUnitViewModel

    /**
     * The item is read when a tap fires rather than when the holder is built, so the event carries
     * the index of the unit most recently bound.
     */
    override val events: Observable<Event> = (itemView.findViewById(com.rentanex.drivedroid.R.id.eject_button) as Button).clicks()
            .map { EjectEvent(item.logicalUnit.index) }

    override fun bind(item: LogicalUnitViewModel) {
        // Only a loaded unit with raw content fits this layout, and any other item fails fast
        // here.
        if (item.logicalUnitState !is LogicalUnitStatusLoadedViewModel)
            throw IllegalStateException()

        if (item.logicalUnitState.content !is RawLogicalUnitContentViewModel)
            throw IllegalStateException()

        this.item = item

        (itemView.findViewById(com.rentanex.drivedroid.R.id.device_name) as TextView).text = item.logicalUnit.title
        (itemView.findViewById(com.rentanex.drivedroid.R.id.image_name) as TextView).text = item.logicalUnitState.content.path
    }
}
