/*
 * Persisted hosting record: USB system id, the pre-hosting mode, and one slot per unit.
 */
package com.rentanex.drivedroid.system.usb

data class SavedUsbState(
        val system: String,
        val mode: UsbMode,
        val logicalUnitStates: List<SavedLogicalUnitState?>
)
