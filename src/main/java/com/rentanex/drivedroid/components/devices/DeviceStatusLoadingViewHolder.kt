/*
 * Shows a logical unit that is still loading, with only its title, and gives the list no events.
 */
package com.rentanex.drivedroid.components.devices

import android.view.ViewGroup
import android.widget.TextView

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.paid.R

import rx.Observable

class DeviceStatusLoadingViewHolder constructor(viewGroup: ViewGroup)
    : DeviceStatusViewHolder(viewGroup, R.layout.devicestatus_device_item_loading) {
    lateinit var item: LogicalUnitViewModel

    override val events: Observable<Event> = Observable.empty()

    override fun bind(item: LogicalUnitViewModel) {
        // An item in any other state does not belong to this holder, so binding it throws before
        // anything is shown.
        if (item.logicalUnitState !is LogicalUnitStatusLoadingViewModel)
            throw IllegalStateException()

        this.item = item

        (itemView.findViewById(com.rentanex.drivedroid.R.id.device_name) as TextView).text = item.logicalUnit.title
    }
}
