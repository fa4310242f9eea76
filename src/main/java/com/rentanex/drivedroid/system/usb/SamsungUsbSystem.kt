/*
 * Drives the USB mode through a single selection file under /sys/devices/platform/android_usb.
 * applyMode writes a numeric index to it, and detectMode reads it and maps substrings to UsbMode
 * values. Samsung-specific functions and modes sit next to the shared UsbModes and UsbFunctions.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile
import com.rentanex.shell.commands.CatCommand

class SamsungUsbSystem : UsbSystem() {
    /**
     * Offers kiesMode, mtp and massStorage.
     */
    override val modes = defaultModes

    companion object {
        private val defaultModes = arrayOf(SamsungModes.kiesMode, UsbModes.mtp, UsbModes.massStorage)

        // 7 when the Samsung USB menu file can be read, otherwise 0
        fun readModeIndex(shell: Shell): Int {
            return if (shell.execute(CatCommand("/sys/devices/platform/android_usb/UsbMenuSel")).exitCode == 0) 7 else 0
        }
    }

    object SamsungFunctions {
        val kies = UsbFunction("KIES")
        val acm = UsbFunction("ACM")
        val ask = UsbFunction("ASK")
        val vtp = UsbFunction("VTP")
    }

    object SamsungModes {
        val kiesMode = UsbMode(SamsungFunctions.kies)


        val acmMode = UsbMode(SamsungFunctions.acm, UsbFunctions.mtp)
        val askMode = UsbMode(SamsungFunctions.ask)
        val vtpMode = UsbMode(SamsungFunctions.vtp)
        val acmAdbUmsMode = UsbMode(SamsungFunctions.acm, UsbFunctions.adb, UsbFunctions.massStorage)
    }

    override fun applyMode(shell: Shell, usbMode: UsbMode) {
        // Only these four modes map to an index, so massStorage writes "2". Modes that detectMode
        // can report, such as acmMode or vtpMode, throw here.
        val index = when (usbMode) {
            SamsungModes.kiesMode -> 0
            UsbModes.mtp -> 1
            UsbModes.massStorage -> 2
            SamsungModes.askMode -> 3
            else -> throw UsbModeException("Incompatible USB mode")
        }
        shell.writeFile("/sys/devices/platform/android_usb/UsbMenuSel", index.toString())
    }

    override fun detectMode(shell: Shell): UsbMode {
        val sequence = runAndWrapErrors("Could not retrieve USB mode") { shell.readFile("/sys/devices/platform/android_usb/UsbMenuSel") }.trim()
        // Order matters because the tests are substring matches: "ACM_ADB_UMS" also contains
        // "UMS", and "ACM_MTP" also contains "MTP".
        return when {
            sequence.contains("ACM_ADB_UMS") -> SamsungModes.acmAdbUmsMode
            sequence.contains("UMS") -> UsbModes.massStorage
            sequence.contains("ACM_MTP") -> SamsungModes.acmMode
            sequence.contains("MTP") -> UsbModes.mtp
            sequence.contains("ASK") -> SamsungModes.askMode
            sequence.contains("VTP") -> SamsungModes.vtpMode
            else -> UsbModes.none
        }
    }
}
