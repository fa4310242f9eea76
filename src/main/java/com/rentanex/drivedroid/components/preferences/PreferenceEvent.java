/*
 * Two lifecycle signals for a preference: ATTACH and DETACH.
 */
package com.rentanex.drivedroid.components.preferences;

public enum PreferenceEvent {
  ATTACH, DETACH
}
