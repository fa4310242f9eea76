/*
 * A named USB function; toString shows its title in braces.
 */
package com.rentanex.drivedroid.usb;

public class UsbFunction {
	public String title;

	public UsbFunction(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "{" + title + "}";
	}
}
