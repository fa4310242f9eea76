/*
 * Row holder for a logical unit that is loaded but has empty content. bind throws
 * IllegalStateException for any other item, then keeps the item and shows the unit's title and
 * mode. Its event stream is empty, so the row raises no events.
 */
package com.rentanex.drivedroid.components.devices

import android.view.ViewGroup
import android.widget.TextView
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitModeView
import com.rentanex.drivedroid.paid.R
import rx.Observable

class DeviceStatusEmptyViewHolder(viewGroup: ViewGroup) : DeviceStatusViewHolder(viewGroup, R.layout.devicestatus_device_item_empty) {
    lateinit var item: LogicalUnitViewModel

    private val clickEvents = Observable.empty<Event>()

    override val events: Observable<Event>
        get() = clickEvents

    override fun bind(item: LogicalUnitViewModel) {
        if (item.logicalUnitState !is LogicalUnitStatusLoadedViewModel) {
            throw IllegalStateException()
        }

        // After the check above, Kotlin smart-casts the state to the loaded type, so content and
        // mode can be read without casts.
        val state = item.logicalUnitState

        if (state.content !is EmptyLogicalUnitContentViewModel) {
            throw IllegalStateException()
        }

        this.item = item

        val deviceName = itemView.findViewById<TextView>(com.rentanex.drivedroid.R.id.device_name)
        deviceName.text = item.logicalUnit.title

        val logicalUnitModeView = itemView.findViewById<LogicalUnitModeView>(com.rentanex.drivedroid.R.id.device_icon)
        logicalUnitModeView.setLogicalUnitMode(state.mode)
    }

}
