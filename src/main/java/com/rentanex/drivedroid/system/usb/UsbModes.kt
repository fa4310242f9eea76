/*
 * Defines the named UsbMode combinations and converts modes to and from the comma-separated id
 * strings stored in the USB properties.
 */
package com.rentanex.drivedroid.system.usb

object UsbModes {
    
    val none: UsbMode = UsbMode(UsbFunctions.none)
    
    val massStorage: UsbMode = UsbMode(UsbFunctions.massStorage)
    
    val massStorageAdb: UsbMode = UsbMode(UsbFunctions.massStorage, UsbFunctions.adb)
    
    val mtp: UsbMode = UsbMode(UsbFunctions.mtp)
    
    val mtpAdb: UsbMode = UsbMode(UsbFunctions.mtp, UsbFunctions.adb)
    
    private val rndis: UsbMode = UsbMode(UsbFunctions.rndis)
    
    private val rndisAdb: UsbMode = UsbMode(UsbFunctions.rndis, UsbFunctions.adb)
    
    private val ptp: UsbMode = UsbMode(UsbFunctions.ptp)
    
    private val ptpAdb: UsbMode = UsbMode(UsbFunctions.ptp, UsbFunctions.adb)
    
    private val diag: UsbMode = UsbMode(UsbFunctions.diag)
    
    private val diagAdb: UsbMode = UsbMode(UsbFunctions.diag, UsbFunctions.adb)
    
    val massStorageRndis: UsbMode = UsbMode(UsbFunctions.massStorage, UsbFunctions.rndis)

    /**
     * parse matches only these eight; ptp, diag and their adb pairs are private and left out, so
     * their strings are rebuilt from function ids.
     */
    private val KNOWN_MODES = arrayOf(
            none, massStorage, massStorageAdb, mtp, mtpAdb, rndis, rndisAdb, massStorageRndis
    )

    fun parse(serialized: String): UsbMode {
        // An empty string maps straight to none without consulting KNOWN_MODES.
        return if (serialized != "") parseWithModes(serialized, KNOWN_MODES) else none
    }

    fun parseWithModes(serialized: String, usbModes: Array<UsbMode>): UsbMode {
        // A listed mode is returned when its toString equals the input exactly. Otherwise the
        // string is split on commas and each piece is resolved through UsbFunctions.fromId, which
        // throws on pieces containing other characters such as spaces.
        return usbModes.firstOrNull { it.toString() == serialized } 
            ?: UsbMode(serialized.split(",").map { UsbFunctions.fromId(it) })
    }

    /**
     * Joins the function ids in the order functions yields them, so massStorageAdb becomes
     * mass_storage,adb.
     */
    fun serialize(m: UsbMode): String = m.functions.joinToString(",") { it.id }
}
