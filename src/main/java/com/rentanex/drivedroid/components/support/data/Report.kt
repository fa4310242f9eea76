/*
 * Combines boot behavior, a support-request flag, nested information records, string maps of
 * preferences and props, and raw text such as kernel version, dmesg, logcat and log into one
 * immutable value.
 */
package com.rentanex.drivedroid.components.support.data

data class Report(
    val bootBehavior: BootBehavior,
    val isSupportRequest: Boolean,
    val drivedroid: DriveDroidInformation,
    val system: SystemInformation,
    val preferences: Map<String, String>,
    val imageDirectories: List<ImageDirectory>,
    val props: Map<String, String>,
    val commands: CommandInformation,
    val kernelVersion: String,
    val suVersion: String,
    val usbSystems: List<UsbSystemInformation>,
    val logicalUnits: List<LogicalUnitInformation>,
    val sys: SysInformation,
    val initRc: InitRcInformation,
    val dmesg: String,
    val logcat: String,
    val log: String
)
