/*
 * Names a selectable USB system and builds its UsbSystem. Subclasses report the LUN count through
 * a shell.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.shell.Shell

abstract class UsbSystemDefinition(val id: String, val title: String, val description: String) {
    abstract fun getLunCount(shell: Shell): Int
    abstract fun createUsbSystem(): UsbSystem
}
