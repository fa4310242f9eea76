/*
 * Three-valued mode: SUCCESS, UNKNOWN or UNSPECIFIED, with no fields or behavior.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

public enum MassStorageMode {
  SUCCESS,
  UNKNOWN,
  UNSPECIFIED
}
