/*
 * Describes a USB system; equality and hash use only id, while ordering uses only priority.
 */
package com.rentanex.drivedroid.components.usb

import com.rentanex.drivedroid.common.Utils

class UsbSystem(val id: String,
                val title: String,
                private val description: String,
                val priority: Int) : Comparable<UsbSystem> {
    /**
     * Priorities are passed other-first, the reverse of this-first order.
     */
    override fun compareTo(other: UsbSystem)
            = Utils.compare(other.priority, this.priority)

    override fun equals(other: Any?) =
            other is UsbSystem && id == other.id

    override fun hashCode() =
            id.hashCode()
}
