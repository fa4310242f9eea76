/*
 * Groups possible logical unit paths, an inquiry string and two string field maps.
 */
package com.rentanex.drivedroid.components.support.data

data class SysInformation(
    val possibleLogicalUnitPaths: List<String>,
    val inquiryString: String,
    val androidUsbFields: Map<String, String>,
    val usbCompositeFields: Map<String, String>
)
