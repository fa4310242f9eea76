/*
 * Row holder for a logical unit loaded with image content. bind checks the state and content
 * types, stores the item, and fills in the title, mode, image name and image source. Its event
 * stream maps each click on the eject button to an EjectEvent for the unit that is currently
 * bound.
 */
package com.rentanex.drivedroid.components.devices

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.Event
import com.rentanex.common.views.ObservableImageView
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitModeView
import com.rentanex.drivedroid.paid.R
import rx.Observable

class DeviceStatusLoadedImageViewHolder(viewGroup: ViewGroup) : DeviceStatusViewHolder(viewGroup, R.layout.devicestatus_device_item_loaded_image) {
    lateinit var item: LogicalUnitViewModel

    private val clickEvents: Observable<Event>

    init {
        val ejectButton = itemView.findViewById<Button>(com.rentanex.drivedroid.R.id.eject_button)
        // The map reads item when a click arrives, not at construction, so after the holder is
        // rebound to another unit, clicks report that unit's index.
        this.clickEvents = ejectButton.clicks()
                .map { EjectEvent(item.logicalUnit.index) }
    }

    override val events: Observable<Event>
        get() = clickEvents

    override fun bind(item: LogicalUnitViewModel) {
        if (item.logicalUnitState !is LogicalUnitStatusLoadedViewModel) {
            throw IllegalStateException()
        }

        // After these checks, item.logicalUnitState smart-casts to the loaded type and its content
        // to the image type, and the reads below rely on both.
        if (item.logicalUnitState.content !is ImageLogicalUnitContentViewModel) {
            throw IllegalStateException()
        }

        this.item = item

        val deviceName = itemView.findViewById<TextView>(com.rentanex.drivedroid.R.id.device_name)
        deviceName.text = item.logicalUnit.title

        val logicalUnitModeView = itemView.findViewById<LogicalUnitModeView>(com.rentanex.drivedroid.R.id.device_icon)
        logicalUnitModeView.setLogicalUnitMode(item.logicalUnitState.mode)

        val imageName = itemView.findViewById<TextView>(com.rentanex.drivedroid.R.id.image_name)
        imageName.text = item.logicalUnitState.content.imageViewModel.name

        val imageIcon = itemView.findViewById<ObservableImageView>(com.rentanex.drivedroid.R.id.image_icon)
        imageIcon.setImage(item.logicalUnitState.content.imageViewModel.source)
    }

}
