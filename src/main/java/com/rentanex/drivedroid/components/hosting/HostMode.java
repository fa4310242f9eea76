/*
 * Enumerates three hosting modes: CDROM, READONLY_USB and WRITABLE_USB.
 */
package com.rentanex.drivedroid.components.hosting;

public enum HostMode {
  CDROM,
  READONLY_USB,
  WRITABLE_USB
}
