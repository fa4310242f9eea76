/*
 * Enumerates five boot results, from SUCCESSFUL through UNSPECIFIED.
 */
package com.rentanex.drivedroid.components.support.data;

public enum BootBehavior {
  SUCCESSFUL,
  NOT_SHOWING_UP,
  NOT_BOOTING,
  UNCLEAR,
  UNSPECIFIED
}
