/*
 * Switches USB modes through per-function enable files under /sys/class/usb_composite, each
 * holding "1" or "0". applyMode writes each file from the requested mode, and detectMode reads
 * them back into a UsbMode. The companion probes the mass-storage file and holds the fixed list of
 * offered modes.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile
import com.rentanex.shell.commands.CatCommand

class CompositeOptionsUsbSystem : UsbSystem() {
    override val modes: Array<UsbMode> get() = Companion.modes

    fun setFunctionEnabled(shell: Shell, function: String, enabled: Boolean) {
        shell.writeFile("/sys/class/usb_composite/$function/enable", if (enabled) "1" else "0")
    }

    /**
     * Any CommandResultException from the read, such as a missing file, counts as disabled.
     */
    fun isFunctionEnabled(shell: Shell, function: String): Boolean =
        try {
            shell.readFile("/sys/class/usb_composite/$function/enable")
                .trim().toString() == "1"
        } catch (e: CommandResultException) {
            false
        }

    /**
     * Only rndis, mass storage and mtp follow the mode. Modem, nmea and diag are always switched
     * off, and no file is written for adb. A failed write is not caught here, so the functions
     * after it stay unwritten.
     */
    override fun applyMode(shell: Shell, usbMode: UsbMode) {
        setFunctionEnabled(shell, "rndis", usbMode.containsFunction(UsbFunctions.rndis))
        setFunctionEnabled(shell, "usb_mass_storage", usbMode.containsFunction(UsbFunctions.massStorage))
        setFunctionEnabled(shell, "mtp", usbMode.containsFunction(UsbFunctions.mtp))
        setFunctionEnabled(shell, "modem", false)
        setFunctionEnabled(shell, "nmea", false)
        setFunctionEnabled(shell, "diag", false)
    }

    fun addFunctionIfEnabled(shell: Shell, list: MutableList<UsbFunction>, function: String, usbFunction: UsbFunction) {
        if (isFunctionEnabled(shell, function)) {
            list.add(usbFunction)
        }
    }

    /**
     * Functions are collected in a fixed order. Modem, nmea and diag can be reported here even
     * though applyMode never enables them.
     */
    override fun detectMode(shell: Shell): UsbMode {
        val list = mutableListOf<UsbFunction>()
        addFunctionIfEnabled(shell, list, "rndis", UsbFunctions.rndis)
        addFunctionIfEnabled(shell, list, "usb_mass_storage", UsbFunctions.massStorage)
        addFunctionIfEnabled(shell, list, "mtp", UsbFunctions.mtp)
        addFunctionIfEnabled(shell, list, "modem", UsbFunction("modem"))
        addFunctionIfEnabled(shell, list, "nmea", UsbFunction("nmea"))
        addFunctionIfEnabled(shell, list, "diag", UsbFunction("diag"))
        return UsbMode(list)
    }

    companion object {
        private var modes: Array<UsbMode> = arrayOf(UsbModes.none, UsbModes.massStorage, UsbModes.massStorageAdb, UsbModes.mtp, UsbModes.mtpAdb, UsbModes.massStorageRndis)

        /**
         * Returns 7 when cat on the mass-storage enable file exits 0, otherwise 0.
         */
        fun detectMassStorage(shell: Shell): Int =
            shell.execute(CatCommand("/sys/class/usb_composite/usb_mass_storage/enable"))
                .exitCode
                .let { status ->
                    if (status == 0) {
                        8 - 1
                    } else {
                        0
                    }
                }
    }
}
