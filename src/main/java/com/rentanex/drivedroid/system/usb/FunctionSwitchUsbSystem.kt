/*
 * Switches USB modes through one bitmask file, usb_function_switch, in which each known function
 * owns a bit. applyMode stops the default Android service when adb is not wanted, tries the f_adb
 * toggle, writes the combined mask and then calls prepareAndroidService. detectMode parses the
 * same file's "name:state" lines back into a UsbMode. The companion holds the bit table, the
 * offered modes and a probe for the switch file.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.drivedroid.system.initrc.AndroidService
import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile
import com.rentanex.shell.commands.LsCommand
import org.slf4j.LoggerFactory

class FunctionSwitchUsbSystem : UsbSystem() {
    private val logger = LoggerFactory.getLogger(javaClass)

    override val modes: Array<UsbMode> get() = Companion.modes

    // Combines the switch bits of all functions in the mode
    fun usbModeToSwitch(m: UsbMode): Int {
        // For example, massStorage plus adb gives 1 or 2 = 3. Functions with no bit add nothing,
        // so a mode made only of them writes 0.
        var switchValue = 0
        for (function in m.functions) {
            val bit = functionToBit[function]
            if (bit != null) {
                switchValue = switchValue or bit
            }
        }
        return switchValue
    }

    /**
     * Detected modes are built from the same UsbFunctions constants that applyMode and the mode
     * list use. Unknown names become new UsbFunction objects.
     */
    fun functionByName(functionName: String): UsbFunction =
        when (functionName) {
            "adb" -> UsbFunctions.adb
            "rndis" -> UsbFunctions.rndis
            "mtp" -> UsbFunctions.mtp
            "mass_storage" -> UsbFunctions.massStorage
            else -> UsbFunction(functionName)
        }

    override fun applyMode(shell: Shell, usbMode: UsbMode) {
        val adbEnabled = usbMode.containsFunction(UsbFunctions.adb)
        // The service is stopped before any write, so it is already down even if the switch write
        // later fails.
        if (!adbEnabled) {
            AndroidService.default.stop(shell)
        }

        try {
            shell.writeFile(
                "/sys/class/android_usb/android0/f_adb/on",
                if (adbEnabled) {
                    "1"
                } else {
                    "0"
                }
            )
        } catch (e: CommandResultException) {
            // f_adb/on may be absent on this interface, so a failed write does not stop the switch.
        }

        try {
            shell.writeFile(
                "/sys/devices/platform/android_usb/usb_function_switch",
                usbModeToSwitch(usbMode).toString()
            )
        } catch (e: CommandResultException) {
            // A failed switch write surfaces as UsbModeException carrying the command's stdout,
            // and prepareAndroidService is then skipped.
            throw UsbSystem.UsbModeException(e.commandResult.stdout, e)
        }

        // Reached only when the switch file was written.
        prepareAndroidService(shell, usbMode)
    }

    override fun detectMode(shell: Shell): UsbMode {
        // An unreadable switch file means no mode can be reported, so the failure is rethrown as
        // UsbModeException.
        val result = try {
            shell.readFile("/sys/devices/platform/android_usb/usb_function_switch").trim().toString()
        } catch (e: CommandResultException) {
            throw UsbSystem.UsbModeException("Could not find usb_function_switch", e)
        }

        val list = ArrayList<UsbFunction>()

        for (line in result.split("\\n".toRegex()).dropLastWhile { it.isEmpty() }) {
            if (line.isNotEmpty()) {
                logger.debug("Line: '" + line + "'")
                // A line such as "mtp:enable" adds UsbFunctions.mtp. Any other state leaves the
                // function out.
                val parts = line.split(":").dropLastWhile { it.isEmpty() }
                val functionName = parts[0]
                val state = parts[1]
                logger.debug("Function: '" + functionName + "'; State: '" + state + "'")

                if (state == "enable") {
                    list.add(functionByName(functionName))
                }
            }
        }

        val mode = UsbMode(list)
        logger.debug("Mode: " + mode.toString())

        return mode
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

        private val bitToFunction = HashMap<Int, UsbFunction>()
        private val functionToBit = HashMap<UsbFunction, Int>()
        private val functionPairs = ArrayList<Pair<Int, UsbFunction>>()

        /**
         * Returns 7 when ls finds the switch file, otherwise 0.
         */
        fun detectFunctionSwitch(shell: Shell): Int =
            shell.execute(LsCommand("/sys/devices/platform/android_usb/usb_function_switch"))
                .exitCode
                .let { status ->
                    if (status == 0) {
                        8 - 1
                    } else {
                        0
                    }
                }

        /**
         * Both lookup maps are filled from the same pairs, so each bit maps to one function and
         * back again.
         */
        init {
            functionPairs.add(Pair(1, UsbFunctions.massStorage))
            functionPairs.add(Pair(4, UsbFunctions.rndis))
            functionPairs.add(Pair(128, UsbFunctions.mtp))
            functionPairs.add(Pair(2, UsbFunctions.adb))
            for ((first, usbFunction) in functionPairs) {
                bitToFunction[first] = usbFunction
                functionToBit[usbFunction] = first
            }
        }
    }
}
