/*
 * Shared UsbFunction constants, one per USB function, which UsbModes combines into the predefined
 * modes.
 */
package com.rentanex.drivedroid.usb;

public final class UsbFunctions {
	public static final UsbFunction NONE = new UsbFunction("无");
	public static final UsbFunction MASS_STORAGE = new UsbFunction("大容量存储");
	public static final UsbFunction ANDROID_DEBUG = new UsbFunction("Android 调试");
	public static final UsbFunction MTP = new UsbFunction("媒体传输(MTP)");
	public static final UsbFunction DATA_SHARING = new UsbFunction("数据共享");
}
