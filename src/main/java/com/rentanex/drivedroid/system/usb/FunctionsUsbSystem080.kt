/*
 * Switches USB modes through the android_usb gadget's functions file, which holds the mode in the
 * text form that UsbModes serializes and parses. applyMode rewrites that file while the gadget is
 * disabled and then prepares the Android service. detectMode reads the file back, and the
 * companion probes for it and lists the offered modes.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile
import com.rentanex.shell.commands.LsCommand

class FunctionsUsbSystem080 : BaseFunctionsUsbSystem() {
    override val modes: Array<UsbMode> get() = Companion.modes

    override fun detectMode(shell: Shell): UsbMode {
        val functions = try {
            shell.readFile("/sys/class/android_usb/android0/functions")
                .trim().toString()
        } catch (e: CommandResultException) {
            throw UsbSystem.UsbModeException("Could not retrieve USB functions", e)
        }

        return UsbModes.parse(functions)
    }

    @Throws(UsbSystem.UsbModeException::class)
    override fun applyMode(shell: Shell, usbMode: UsbMode) {
        // The gadget is set to 0 before the functions change, and the finally re-enables it even
        // when the functions write fails. Any CommandResultException from the three writes becomes
        // UsbModeException, which skips prepareAndroidService.
        try {
            shell.writeFile("/sys/class/android_usb/android0/enable", "0")
            try {
                shell.writeFile(
                    "/sys/class/android_usb/android0/functions",
                    UsbModes.serialize(usbMode)
                )
            } finally {
                shell.writeFile("/sys/class/android_usb/android0/enable", "1")
            }
        } catch (e: CommandResultException) {
            throw UsbSystem.UsbModeException("Could not change USB functions", e)
        }

        prepareAndroidService(shell, usbMode)
    }

    companion object {
        private var modes = arrayOf(
            UsbModes.none,
            UsbModes.massStorage,
            UsbModes.massStorageAdb,
            UsbModes.mtp,
            UsbModes.mtpAdb,
            UsbModes.massStorageRndis
        )

        /**
         * Returns 1 when ls finds the functions file, otherwise 0.
         */
        fun detectFunctionsSupport(shell: Shell): Int =
            if (shell.execute(LsCommand("/sys/class/android_usb/android0/functions")).exitCode == 0) {
                1
            } else {
                0
            }
    }
}
