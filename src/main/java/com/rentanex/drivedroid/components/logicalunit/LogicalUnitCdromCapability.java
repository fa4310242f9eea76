/*
 * Declares a check and a setter for whether a logical unit is in CD-ROM mode, each taking the
 * Shell to use.
 */
package com.rentanex.drivedroid.components.logicalunit;

import com.rentanex.shell.Shell;

public interface LogicalUnitCdromCapability {
  boolean isCdrom(Shell shell, LogicalUnit unit);
  void setCdrom(Shell shell, LogicalUnit unit, boolean enable);
}
