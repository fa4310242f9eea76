/*
 * Reads and writes the device's USB function set through Android system properties run in a Shell:
 * sys.usb.state or sys.usb.config for the live mode, and persist.sys.usb.config for the persistent
 * one. Property text goes through UsbModes.parse when read and UsbModes.serialize when written.
 * The companion probes whether getprop works and scans init rc files for the sys.usb.config
 * triggers they declare.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import com.rentanex.shell.getProperty
import com.rentanex.shell.setProperty
import com.rentanex.shell.commands.Command
import com.rentanex.shell.commands.GetpropCommand
import com.rentanex.shell.commands.GetpropsCommand
import com.rentanex.shell.commands.SetpropCommand
import java.util.regex.Pattern

class SetPropUsbSystem : BaseFunctionsUsbSystem() {
    /**
     * Returns the companion's fixed list of six modes.
     */
    override val modes: Array<UsbMode> get() = supportedModes

    @Throws(UsbModeException::class)
    override fun detectMode(shell: Shell): UsbMode {
        // sys.usb.state is read first, and sys.usb.config is tried only when that read throws
        // CommandResultException; if both throw, the second failure becomes the cause of the
        // UsbModeException.
        val property = try {
            shell.getProperty("sys.usb.state")
        } catch (e: CommandResultException) {
            try {
                shell.getProperty("sys.usb.config")
            } catch (e: CommandResultException) {
                throw UsbModeException("Could not retrieve USB state nor config", e)
            }
        }

        // Trimming drops every char at or below a space, including newlines from command output,
        // so an empty property parses to UsbModes.none.
        return UsbModes.parse(property.trim { it <= ' ' })
    }

    @Throws(UsbModeException::class)
    override fun applyMode(shell: Shell, usbMode: UsbMode) {
        val serialized = UsbModes.serialize(usbMode)

        try {
            // Only sys.usb.config is written here, while a later detectMode reads sys.usb.state
            // first.
            shell.setProperty("sys.usb.config", serialized)
        } catch (e: CommandResultException) {
            throw UsbModeException("Could not set sys.usb.config", e)
        }

    }

    fun getPersistentUsbMode(shell: Shell): UsbMode {
        // Runs getprop directly and reads its stdout; failures go through runAndWrapErrors with
        // this message.
        val stdout = runAndWrapErrors("Could not retrieve persistent USB state") {
            shell.execute(GetpropCommand("persist.sys.usb.config"))
        }.stdout

        return UsbModes.parse(stdout.trim { it <= ' ' })
    }

    @Throws(UsbModeException::class)
    fun setPersistentUsbMode(shell: Shell, usbMode: UsbMode) {
        val serialized = UsbModes.serialize(usbMode)

        runAndWrapErrors("Could not set persist.sys.usb.config") {
            shell.execute(SetpropCommand("persist.sys.usb.config", serialized))
        }
    }

    companion object {
        private var supportedModes = arrayOf(
                UsbModes.none,
                UsbModes.massStorage,
                UsbModes.massStorageAdb,
                UsbModes.mtp,
                UsbModes.mtpAdb,
                UsbModes.massStorageRndis
        )

        /**
         * Returns 0 when GetpropsCommand exits non-zero, 5 when it succeeds and some init
         * trigger's value is exactly mass_storage, and otherwise 1; List.contains compares whole
         * entries, so a trigger value of mass_storage,adb alone gives 1.
         */
        fun getUsbStateCode(shell: Shell): Int {
            val output = shell.execute(GetpropsCommand())

            val code: Int

            if (output.exitCode == 0) {
                code = 1

                val supportsHardwareJumping = readInitUsbConfigs(shell)
                        .contains("mass_storage")

                if (supportsHardwareJumping) {
                    return 5
                }

            } else {
                code = 0
            }

            return code
        }

        fun readInitUsbConfigs(shell: Shell): List<String> {
            val configs = ArrayList<String>()

            // The glob is expanded by the shell, so every /init*.rc file is concatenated into one
            // stdout.
            val output = shell.execute(Command { "cat /init*.rc" })

            // MULTILINE lets ^ and $ anchor at each line, so a line like on
            // property:sys.usb.config=mtp,adb yields mtp,adb; indented trigger lines are not
            // matched.
            val regex = Pattern.compile("^on property:\\s*sys\\.usb\\.config\\s*=\\s*(.*)\\s*$", Pattern.MULTILINE)
            val matcher = regex.matcher(output.stdout)

            while (matcher.find()) {
                configs.add(matcher.group(1).trim { it <= ' ' })
            }

            return configs
        }
    }
}
