/*
 * Base for USB system implementations. Subclasses list their supported modes, detect the current
 * mode through a shell and apply a new one. prepareAndroidService starts the default Android
 * service only when the mode contains the adb function. runAndWrapErrors turns shell command
 * failures into UsbModeException with a common message prefix.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.drivedroid.system.initrc.AndroidService
import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import org.slf4j.LoggerFactory

/**
 * This class contains the logic to read and write the USB mode
 */
abstract class UsbSystem {
    private val logger = LoggerFactory.getLogger(javaClass)

    protected fun prepareAndroidService(shell: Shell, usbMode: UsbMode) {
        if (usbMode.containsFunction(UsbFunctions.adb)) {
            AndroidService.default.start(shell)
        }
    }

    abstract fun detectMode(shell: Shell): UsbMode

    abstract val modes: Array<UsbMode>

    abstract fun applyMode(shell: Shell, usbMode: UsbMode)

    /**
     * Only CommandResultException is wrapped, keeping the cause; other exceptions pass through
     * unchanged. For example, message "write failed" becomes "Failed to handle USB mode: write
     * failed".
     */
    protected fun <T> runAndWrapErrors(message: String, block: () -> T): T {
        try {
            return block()
        } catch (e: CommandResultException) {
            throw UsbModeException(message, e)
        }
    }

    class UsbModeException : RuntimeException {
        constructor(message: String) : this(message, null)

        constructor(message: String, e: Throwable?) : super("Failed to handle USB mode: $message", e)
    }


}
