/*
 * Image view that shows a large USB icon for a connection state: connected and disconnected each
 * have their own drawable, and every other state gets the unknown icon.
 */
package com.rentanex.drivedroid.components.usb

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.rentanex.drivedroid.paid.R

class UsbConnectionStateView(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    companion object {
        /**
         * Placed in the companion so callers can choose the drawable without a view. LOADING and
         * UNKNOWN fall through to the default.
         */
        fun iconFor(usbConnectionState: UsbConnectionState): Int {
            var i = R.drawable.ic_large_usb_unknown
            when (usbConnectionState) {
                UsbConnectionState.CONNECTED -> i = R.drawable.ic_large_usb
                UsbConnectionState.DISCONNECTED -> i = R.drawable.ic_large_usb_disabled
                else -> {}
            }
            return i
        }
    }

    fun setUsbConnectionState(usbConnectionState: UsbConnectionState) {
        setImageResource(iconFor(usbConnectionState))
    }
}
