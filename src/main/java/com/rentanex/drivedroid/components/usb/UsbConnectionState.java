/*
 * The four USB connection states: CONNECTED, DISCONNECTED, LOADING and UNKNOWN.
 */
package com.rentanex.drivedroid.components.usb;

public enum UsbConnectionState {
  CONNECTED,
  DISCONNECTED,
  LOADING,
  UNKNOWN
}
