/*
 * Lists the three modes a logical unit can take: WRITABLE_USB, READONLY_USB and CDROM.
 */
package com.rentanex.drivedroid.components.logicalunit;

public enum LogicalUnitMode {
  WRITABLE_USB, READONLY_USB, CDROM
}
