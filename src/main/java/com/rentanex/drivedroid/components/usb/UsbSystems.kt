/*
 * Wraps a list of USB systems; systems is the very list passed in, not a copy.
 */
package com.rentanex.drivedroid.components.usb

class UsbSystems(usbSystems: List<UsbSystem>) {
    val systems = usbSystems
}
