/*
 * Predefined UsbMode combinations, plus lookup of a mode by its string form.
 */
package com.rentanex.drivedroid.usb;

/**
 * Defined UsbModes (Sets of UsbFunction)
 */
public class UsbModes {
	public static final UsbMode NONE_MODE = new UsbMode(UsbFunctions.NONE);
	public static final UsbMode MASS_STORAGE_MODE = new UsbMode(UsbFunctions.MASS_STORAGE);
	public static final UsbMode MASS_STORAGE_ADB_MODE = new UsbMode(UsbFunctions.MASS_STORAGE, UsbFunctions.ANDROID_DEBUG);
	public static final UsbMode MTP_MODE = new UsbMode(UsbFunctions.MTP);
	public static final UsbMode MTP_ADB_MODE = new UsbMode(UsbFunctions.MTP, UsbFunctions.ANDROID_DEBUG);
	public static final UsbMode MASS_STORAGE_DATA_SHARING_MODE = new UsbMode(UsbFunctions.MASS_STORAGE, UsbFunctions.DATA_SHARING);

	public static final UsbMode[] ALL_MODES = new UsbMode[]{
		NONE_MODE,
		MASS_STORAGE_MODE,
		MASS_STORAGE_ADB_MODE,
		MTP_MODE,
		MTP_ADB_MODE,
		MASS_STORAGE_DATA_SHARING_MODE,
	};

	/**
	 * An empty string maps to NONE_MODE. Anything else, including null, goes through findMode over
	 * ALL_MODES and yields null when no mode matches.
	 */
	public static UsbMode fromString(String str) {
		if ("".equals(str)) {
			return NONE_MODE;
		}

		return findMode(str, ALL_MODES);
	}

	/**
	 * Linear scan that returns the first mode whose toString equals str. It returns null when
	 * nothing matches or str is null.
	 */
	public static UsbMode findMode(String str, UsbMode[] modes) {
		for (UsbMode mode : modes) {
			if (mode.toString().equals(str)) {
				return mode;
			}
		}

		return null;
	}
}
