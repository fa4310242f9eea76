/*
 * Checked exception with a fixed message, raised when no logical units were found.
 */
package com.rentanex.drivedroid.components.logicalunit;

public final class NoLogicalUnitsFound extends Exception {
  public NoLogicalUnitsFound() {
    super("No logical units found");
  }
}
