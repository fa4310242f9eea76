/*
 * Switches the Android USB gadget between modes by writing sysfs files under android0 through a
 * shell. applyMode first replays the device's init.rc on a VirtualSystem backed by a
 * DummyFileSystem to find the idVendor and idProduct that init would set. If that yields nothing,
 * it uses a fixed vendor and a per-mode product table. It then disables the gadget, writes the IDs
 * and the function list, and re-enables it even on failure. detectMode reads the function list
 * back and parses it.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.drivedroid.system.initrc.InitRcParser
import com.rentanex.drivedroid.system.initrc.SystemProperties
import com.rentanex.drivedroid.system.initrc.VirtualInit
import com.rentanex.drivedroid.system.initrc.VirtualSystem
import com.rentanex.filesystem.DummyFileSystem
import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import com.rentanex.shell.commands.LsCommand
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile
import org.slf4j.LoggerFactory
import java.io.FileNotFoundException
import java.io.IOException

class FunctionsUsbSystem090 : BaseFunctionsUsbSystem() {

	private val logger = LoggerFactory.getLogger(javaClass)

	override val modes: Array<UsbMode> get() = supportedModes
	val vendorId: String get() = "18d1"

	fun productIdFor(mode: UsbMode): String? {
		return when (mode) {
			UsbModes.mtp -> "2d10"
			UsbModes.mtpAdb -> "2d11"
			UsbModes.massStorage -> "2d12"
			UsbModes.massStorageAdb -> "2d13"
			UsbModes.massStorageRndis -> "2d14"
			else -> null
		}
	}

	override fun detectMode(shell: Shell): UsbMode {
		return try {
			val functions = shell.readFile("/sys/class/android_usb/android0/functions")
			// The second trim also strips control characters below space, so a trailing newline or
			// NUL from the sysfs read does not break parsing.
			val trimmedFunctions = functions.trim().trim { it <= ' ' }

			UsbModes.parse(trimmedFunctions)
		} catch (e: CommandResultException) {
			throw UsbSystem.UsbModeException("Could not retrieve USB functions", e)
		}
	}

	override fun applyMode(shell: Shell, usbMode: UsbMode) {
		// Without a readable property store, simulation still runs against an empty property list.
		val systemProperties = try { SystemProperties.loadProperties() } catch (e: IOException) { SystemProperties(mutableListOf()) }
		val system = VirtualSystem(systemProperties, DummyFileSystem())
		try {
			applyInitRc(shell, systemProperties, system, usbMode)
		} catch (e: FileNotFoundException) {
			logger.error("init.rc was not found. Not simulating USB changes.")
		}

		var vendorId: String? = system.readFile("/sys/class/android_usb/android0/idVendor")
		var productId: String? = system.readFile("/sys/class/android_usb/android0/idProduct")
		// For example, massStorageAdb with no simulated IDs gets 18d1 and 2d13, while a mode
		// missing from productIdFor gets a null productId and skips the ID writes.
		if (vendorId.isNullOrEmpty() || productId.isNullOrEmpty()) {
			// fall back to hard-coded values
			vendorId = this.vendorId
			productId = productIdFor(usbMode)
		}

		// The gadget must be off before its IDs or functions change, and a failure here aborts
		// before anything is modified.
		try {
			shell.writeFile("/sys/class/android_usb/android0/enable", "0")
		} catch (e: CommandResultException) {
			throw UsbSystem.UsbModeException("Could not disable USB", e)
		}

		try {
			if (vendorId != null && productId != null) {
				try {
					shell.writeFile("/sys/class/android_usb/android0/idVendor", vendorId)
				} catch (e: CommandResultException) {
					// ID write failures are only logged, so the function list is still applied.
					logger.warn("Failed to change idVendor", FailedIdVendorChange(vendorId, e))
				}

				try {
					shell.writeFile("/sys/class/android_usb/android0/idProduct", productId)
				} catch (e: CommandResultException) {
					logger.warn("Failed to change idProduct", FailedIdProductChange(productId, e))
				}
			}

			runAndWrapErrors("Could not set USB functions") {
				shell.writeFile("/sys/class/android_usb/android0/functions", UsbModes.serialize(usbMode))
			}
		} finally {
			runAndWrapErrors("Could not enable USB") {
				shell.writeFile("/sys/class/android_usb/android0/enable", "1")
			}
		}

		prepareAndroidService(shell, usbMode)
	}

	@Throws(FileNotFoundException::class)
	fun applyInitRc(shell: Shell, systemProperties: SystemProperties, system: VirtualSystem, usbMode: UsbMode) {
		val initRc = InitRcParser.load(shell, systemProperties)

		val init = VirtualInit(systemProperties, initRc, system)
		// init and boot run first so that state they set up exists before the sys.usb.config
		// trigger for the serialized mode fires.
		init.runAction("init")
		init.runAction("boot")

		init.runAction("property:sys.usb.config=${UsbModes.serialize(usbMode)}")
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

		fun hasFunctionsFile(shell: Shell) = if (shell.execute(LsCommand("/sys/class/android_usb/android0/functions")).exitCode == 0) 0xF else 0x0
	}
}
