/*
 * Base for USB mode switchers, plus a fixed registry of Definitions, one per switching mechanism.
 * Each Definition supplies an id, a title, a probe score, a factory for its UsbSystem and shell
 * commands for diagnostics. createSystem looks up an id in the registry and falls back to the
 * first entry, the setprop system, when the id is unknown. Subclasses run shell commands and turn
 * failures into exceptions with checkResult and failWithMessage, which logs and throws
 * UsbModeException.
 */
package com.rentanex.drivedroid.usb;

import com.rentanex.drivedroid.AndroidService;
import com.rentanex.drivedroid.DLog;
import com.rentanex.drivedroid.RootShell.Result;
import com.rentanex.drivedroid.TextWriter;

/**
 * Base class for USB switchers
 */
public abstract class UsbSystem {

	/**
	 * Order matters: findDefinition returns the first entry with a matching id, and
	 * findDefinitionOrDefault falls back to index 0.
	 */
	public final static Definition[] definitions = {
		new Definition() {
			public String getId() {
				return "setprop";
			}

			public String getTitle() {
				return "标准 Android";
			}

			public String getHint() {
				return "";
			}

			public int probe() {
				return SetPropUsbSystem.probe();
			}

			public UsbSystem createSystem() {
				return new SetPropUsbSystem();
			}

			// Lists every system property whose line contains usb.
			public void dumpDiagnostics(TextWriter w) {
				w.runCommand("getprop | grep usb");
			}
		},

		new Definition() {
			public String getId() {
				return "functions090";
			}

			public String getTitle() {
				return "标准 Android kernel";
			}

			public String getHint() {
				return "";
			}

			public int probe() {
				return FunctionsUsbSystem090.checkSupport();
			}

			public UsbSystem createSystem() {
				return new FunctionsUsbSystem090();
			}

			public void dumpDiagnostics(TextWriter w) {
				w.runCommand("cat /sys/class/android_usb/f_mass_storage/inquiry_string");
				// grep . prints each nonempty line of every file in the directory, prefixed with
				// that file's name.
				w.runCommand("grep . /sys/class/android_usb/android0/*");
			}
		},

		new Definition() {
			public String getId() {
				return "functions";
			}

			public String getTitle() {
				return "标准 Android kernel (传统)";
			}

			public String getHint() {
				return "";
			}

			public int probe() {
				return FunctionsUsbSystem080.checkSupport();
			}

			public UsbSystem createSystem() {
				return new FunctionsUsbSystem080();
			}

			public void dumpDiagnostics(TextWriter w) {
				w.runCommand("cat /sys/class/android_usb/f_mass_storage/inquiry_string");
				w.runCommand("grep . /sys/class/android_usb/android0/*");
			}
		},

		new Definition() {
			public String getId() {
				return "functionswitch";
			}

			public String getTitle() {
				return "在 Android kernel 功能切换";
			}

			public String getHint() {
				return "";
			}

			public int probe() {
				return FunctionSwitchUsbSystem.checkSupport();
			}

			public UsbSystem createSystem() {
				return new FunctionSwitchUsbSystem();
			}

			public void dumpDiagnostics(TextWriter w) {
				w.runCommand("grep . /sys/devices/platform/android_usb/*");
				w.runCommand("cat /sys/class/android_usb/android0/f_adb/on");
			}
		},

		new Definition() {
			public String getId() {
				return "compositeoptions";
			}

			public String getTitle() {
				return "在 Android kernel 整合选择";
			}

			public String getHint() {
				return "";
			}

			public int probe() {
				return CompositeOptionsUsbSystem.checkSupport();
			}

			public UsbSystem createSystem() {
				return new CompositeOptionsUsbSystem();
			}

			public void dumpDiagnostics(TextWriter w) {
				w.runCommand("grep . /sys/class/usb_composite/*");
			}
		},

		new Definition() {
			public String getId() {
				return "usbmenusel";
			}

			public String getTitle() {
				return "在 Android kernel 三星 Usb 菜单设置";
			}

			public String getHint() {
				return "";
			}

			public int probe() {
				return SamsungUsbSystem.checkSupport();
			}

			public UsbSystem createSystem() {
				return new SamsungUsbSystem();
			}

			public void dumpDiagnostics(TextWriter w) {
				w.runCommand("cat /sys/devices/platform/android_usb/UsbMenuSel");
			}
		},
	};

	public abstract UsbMode getMode() throws UsbModeException;

	public abstract void setMode(UsbMode mode) throws UsbModeException;

	public abstract UsbMode[] getModes();

	/**
	 * Describes one switching mechanism. probe returns an int score taken from that mechanism's
	 * checkSupport or probe method.
	 */
	public interface Definition {
		public String getId();

		public String getTitle();

		public String getHint();

		public int probe();

		public UsbSystem createSystem();

		public void dumpDiagnostics(TextWriter w);
	}

	/**
	 * Starts AndroidService only when the mode includes ANDROID_DEBUG; other modes leave it
	 * untouched.
	 */
	protected void handleAdbMode(UsbMode usbMode) {
		if (usbMode.hasFunction(UsbFunctions.ANDROID_DEBUG)) {
			AndroidService.instance.start();
		}
	}

	/**
	 * Never returns normally: it logs the message and then throws, so callers can treat code after
	 * the call as reached only on success.
	 */
	protected void failWithMessage(String message) throws UsbModeException {
		DLog.error(message);

		throw new UsbModeException(message);
	}

	/**
	 * Uses the command's trimmed output as the error message, so the output must be non-null.
	 */
	protected Result checkResult(Result result) throws UsbModeException {
		return checkResult(result, result.output.trim());
	}

	/**
	 * Only the exit code is checked. Any nonzero value throws, and otherwise the result is
	 * returned unchanged for chaining.
	 */
	protected Result checkResult(Result result, String message) throws UsbModeException {
		if (result.exitCode != 0) {
			failWithMessage(message);
		}
		return result;
	}

	/**
	 * Parses a mode from its serialized name; subclasses may override this.
	 */
	public UsbMode parseMode(String str) {
		return UsbModes.fromString(str);
	}

	public static Definition findDefinition(String str) {
		for (Definition definition : definitions) {
			if (definition.getId().equals(str)) {
				return definition;
			}
		}

		return null;
	}

	/**
	 * Unknown or null ids resolve to definitions[0], the setprop system.
	 */
	public static Definition findDefinitionOrDefault(String str) {
		Definition definition = findDefinition(str);
		if (definition == null) {
			definition = definitions[0];
		}
		return definition;
	}

	public static UsbSystem createSystem(String id) {
		Definition definition = findDefinitionOrDefault(id);
		return definition.createSystem();
	}

	/**
	 * A non-static inner class, so it must be built with an enclosing UsbSystem instance, as
	 * failWithMessage does implicitly. The message gets a fixed prefix.
	 */
	public class UsbModeException extends Exception {
		public UsbModeException(String message) {
			super("无法处理 USB 模式: " + message);
		}
	}
}
