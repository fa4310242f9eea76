/*
 * Per-unit snapshot: the hosted path, and flags that are null when the capability is absent.
 */
package com.rentanex.drivedroid.system.usb

data class SavedLogicalUnitState(val file: String, val cdrom: Boolean?, val readonly: Boolean?)
