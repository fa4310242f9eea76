/*
 * Error naming the idProduct that could not be set, wrapping its cause.
 */
package com.rentanex.drivedroid.system.usb

class FailedIdProductChange(idProduct: String, e: Throwable) : Throwable("Failed to change idProduct to ($idProduct)", e)
