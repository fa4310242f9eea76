/*
 * Declares one no-argument refresh method for implementers to define.
 */
package com.rentanex.drivedroid.core;

public interface Refreshable
{
  void refresh();
}
