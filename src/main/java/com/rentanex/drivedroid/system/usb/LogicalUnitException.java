/*
 * Checked exception that passes only a detail message to Exception.
 */
package com.rentanex.drivedroid.system.usb;

public class LogicalUnitException extends Exception {
	public LogicalUnitException(String detailMessage) {
		super(detailMessage);
	}
}
