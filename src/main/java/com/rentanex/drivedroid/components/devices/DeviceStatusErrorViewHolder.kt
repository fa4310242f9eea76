/*
 * Row holder for a logical unit whose status is an error: bind throws IllegalStateException for
 * any other state, stores the item and shows only the unit's title. Its event stream is empty, so
 * the row raises no events.
 */
package com.rentanex.drivedroid.components.devices

import android.view.ViewGroup
import android.widget.TextView
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.paid.R
import rx.Observable

class DeviceStatusErrorViewHolder(viewGroup: ViewGroup) : DeviceStatusViewHolder(viewGroup, R.layout.devicestatus_device_item_error) {
    lateinit var item: LogicalUnitViewModel

    private val clickEvents = Observable.empty<Event>()

    override val events: Observable<Event>
        get() = clickEvents

    override fun bind(item: LogicalUnitViewModel) {
        if (item.logicalUnitState !is LogicalUnitStatusErrorViewModel) {
            throw IllegalStateException()
        }

        this.item = item

        val deviceName = itemView.findViewById<TextView>(com.rentanex.drivedroid.R.id.device_name)
        deviceName.text = item.logicalUnit.title
    }
}
