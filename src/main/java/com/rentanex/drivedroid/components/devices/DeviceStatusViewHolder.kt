/*
 * Base for the device status holders: it inflates the given layout against the parent without
 * attaching it, and each subclass binds a LogicalUnitViewModel.
 */
package com.rentanex.drivedroid.components.devices

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.ViewGroup

import com.rentanex.common.adapters.EventViewHolder

abstract class DeviceStatusViewHolder constructor(viewGroup: ViewGroup, @LayoutRes layoutId: Int)
    : EventViewHolder(LayoutInflater.from(viewGroup.context).inflate(layoutId, viewGroup, false)) {
    abstract fun bind(item: LogicalUnitViewModel)
}
