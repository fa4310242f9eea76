/*
 * Declares a check and a setter for a logical unit's read-only flag, each taking the Shell to use.
 */
package com.rentanex.drivedroid.components.logicalunit;

import com.rentanex.shell.Shell;

public interface LogicalUnitReadOnlyCapability {
  boolean isReadOnly(Shell shell, LogicalUnit unit);

  void setReadOnly(Shell shell, LogicalUnit unit, boolean enable);
}
