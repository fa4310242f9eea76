/*
 * Reads and switches the USB mode through Android system properties using a shared root shell.
 * getMode reads sys.usb.state and falls back to sys.usb.config, setMode writes sys.usb.config, and
 * the persist variants use persist.sys.usb.config. Property values are converted to and from
 * UsbMode by the inherited parseFunctions and serializeMode. Every method borrows a Reference to
 * RootShell.instance and destroys it in a finally block, so the reference is released even when a
 * command fails or throws.
 */
package com.rentanex.drivedroid.usb;

import com.rentanex.drivedroid.Reference;
import com.rentanex.drivedroid.RootShell;
import com.rentanex.drivedroid.RootShell.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * USB mode switcher that uses the sys.usb.config system property
 */
public class SetPropUsbSystem extends BaseFunctionsUsbSystem {

	/**
	 * Modes this system offers. getModes returns this same array, so a write to it changes what
	 * every caller sees.
	 */
	static UsbMode[] modes = new UsbMode[]{
		UsbModes.NONE_MODE,
		UsbModes.MASS_STORAGE_MODE,
		UsbModes.MASS_STORAGE_ADB_MODE,
		UsbModes.MTP_MODE,
		UsbModes.MTP_ADB_MODE,
		UsbModes.MASS_STORAGE_DATA_SHARING_MODE,
	};

	@Override
	public UsbMode[] getModes() {
		return modes;
	}

	@Override
	public UsbMode getMode() throws UsbModeException {
		Reference<RootShell> ref = RootShell.instance.get();
		try {
			Result result;
			try {
				// sys.usb.state is tried first. A nonzero exit code makes checkResult throw, and
				// the catch then reads the configured value instead.
				result = checkResult(
					ref.get().execute("getprop sys.usb.state"),
					"无法检索 USB 的状态"
				);
			} catch (UsbModeException e) {
				// If that one doesn't work, fall back to reading the configured usb mode
				result = checkResult(
					ref.get().execute("getprop sys.usb.config"),
					"无法检索 USB 的状态和配置 "
				);
			}

			// failWithMessage always throws, so the trim below runs only when the output is
			// non-null.
			if (result == null || result.output == null) {
				failWithMessage("无法检索 USB 的状态和配置 ");
			}

			// Get rid of the newline
			String functions = result.output.trim();

			return parseFunctions(functions);
		} finally {
			ref.destroy();
		}
	}

	@Override
	public void setMode(UsbMode usbMode) throws UsbModeException {
		Reference<RootShell> ref = RootShell.instance.get();
		try {
			String functions = serializeMode(usbMode);

			checkResult(
				ref.get().execute("setprop sys.usb.config " + functions),
				"无法设置 sys.usb.config"
			);

		} finally {
			ref.destroy();
		}
	}

	public UsbMode getPersistMode() throws UsbModeException {
		Reference<RootShell> ref = RootShell.instance.get();
		try {
			Result result = checkResult(
				ref.get().execute("getprop persist.sys.usb.config"),
				"无法检索持续 USB 的状态"
			);

			if (result == null || result.output == null) {
				failWithMessage("无法检索持续 USB 的配置. 这可能在您的设备上不可用.");
			}

			// Get rid of the newline
			String functions = result.output.trim();

			return parseFunctions(functions);
		} finally {
			ref.destroy();
		}
	}

	public void setPersistMode(UsbMode usbMode) throws UsbModeException {
		Reference<RootShell> ref = RootShell.instance.get();
		try {
			String functions = serializeMode(usbMode);

			checkResult(
				ref.get().execute("setprop persist.sys.usb.config " + functions),
				"无法设置 sys.usb.config"
			);
		} finally {
			ref.destroy();
		}
	}

	/**
	 * Scores support for this system. It returns 0 when the shell reports exit code 127 (command
	 * not found) for setprop. Otherwise it returns 15 if some init script triggers on
	 * sys.usb.config set to exactly mass_storage, and 5 if none does.
	 */
	public static int probe() {
		Reference<RootShell> ref = RootShell.instance.get();
		try {
			Result result = ref.get().execute("setprop");
			if (result.exitCode == 127) {
				return 0;
			} else {
				return readInitConfigValues().contains("mass_storage") ? 15 : 5;
			}
		} finally {
			ref.destroy();
		}
	}

	/**
	 * Collects the value of each sys.usb.config trigger in /init*.rc, in file order and keeping
	 * duplicates. For example, the line "on property:sys.usb.config=mass_storage,adb" yields
	 * "mass_storage,adb".
	 */
	public static List<String> readInitConfigValues() {
		List<String> configValues = new ArrayList<String>();

		Pattern pattern = Pattern.compile("^on property:\\s*sys\\.usb\\.config\\s*=\\s*(.*)\\s*$", Pattern.MULTILINE);
		Reference<RootShell> root = RootShell.instance.get();

		try {
			Result result = root.get().execute("cat /init*.rc");
			Matcher matcher = pattern.matcher(result.output);
			while (matcher.find()) {
				// The greedy group also captures trailing spaces, hence the trim.
				String sysUsbConfig = matcher.group(1).trim();

				configValues.add(sysUsbConfig);
			}
		} finally {
			root.destroy();
		}

		return configValues;
	}


}
