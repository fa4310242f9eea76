/*
 * Abstract UsbSystem subtype that declares no members of its own.
 */
package com.rentanex.drivedroid.system.usb;

public abstract class BaseFunctionsUsbSystem extends UsbSystem {
}
