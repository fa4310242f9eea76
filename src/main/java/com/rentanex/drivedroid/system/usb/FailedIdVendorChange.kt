/*
 * Error naming the idVendor that could not be set, wrapping its cause.
 */
package com.rentanex.drivedroid.system.usb

class FailedIdVendorChange(idVendor: String, e: Throwable) : Throwable("Failed to change idVendor to ($idVendor)", e)
