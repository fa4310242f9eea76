/*
 * View data listing the available USB systems; the selected entry is null when none is chosen.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import com.rentanex.drivedroid.system.usb.UsbSystemEntry

data class UsbSystemFragmentViewModel(
        val usbSystems: List<UsbSystemEntry>,
        val selectedUsbSystem: UsbSystemEntry?
)
