/*
 * Exception carrying a message and an optional cause.
 */
package com.rentanex.drivedroid.system.usb

class HostImageException : Exception {
	constructor(message: String, e: Throwable? = null) : super(message, e)
}
