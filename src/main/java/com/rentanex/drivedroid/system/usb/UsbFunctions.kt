/*
 * Holds shared UsbFunction instances for well-known ids and resolves id strings to them, creating
 * a fresh instance for any id outside the lookup table.
 */
package com.rentanex.drivedroid.system.usb

import java.util.WeakHashMap

object UsbFunctions {
    private val NONE = UsbFunction("none", "None")
    private val MASS_STORAGE = UsbFunction("mass_storage", "Mass Storage")
    private val ADB = UsbFunction("adb", "Android Debugging")
    private val MTP = UsbFunction("mtp", "Media Transfer Protocol")
    private val RNDIS = UsbFunction("rndis", "Tethering")
    private val PTP = UsbFunction("ptp", "Picture Transfer Protocol")
    private val DIAG = UsbFunction("diag", "Diagnostics")
    private val FFS_MTP = UsbFunction("ffs:mtp", "FunctionFS MTP")
    
    /**
     * fromId finds only the ids in this list; diag is reachable through its property, but
     * fromId("diag") builds a new instance that is equal to it by id.
     */
    private val ALL = listOf(NONE, MASS_STORAGE, ADB, MTP, RNDIS, PTP, FFS_MTP)
    
    /**
     * Maps each id string in ALL to its shared instance.
     */
    private val functionsById = WeakHashMap<String, UsbFunction>().apply {
        ALL.forEach { put(it.id, it) }
    }

    val none: UsbFunction get() = NONE
    
    val massStorage: UsbFunction get() = MASS_STORAGE
    
    val adb: UsbFunction get() = ADB
    
    val mtp: UsbFunction get() = MTP
    
    val rndis: UsbFunction get() = RNDIS
    
    val ptp: UsbFunction get() = PTP
    
    val diag: UsbFunction get() = DIAG

    @Synchronized
    fun fromId(usbFunctionId: String): UsbFunction {
        // The whole id must consist of letters, digits, underscores or colons: ffs:mtp passes,
        // mtp,adb throws, and the empty string passes.
        if (!"[a-zA-Z0-9_:]*".toRegex().matches(usbFunctionId)) {
            throw IllegalArgumentException("UsbFunctionId '$usbFunctionId' is not a word")
        }

        // An unknown id such as acm gets a new UsbFunction titled with that id.
        return functionsById[usbFunctionId] ?: UsbFunction(usbFunctionId, usbFunctionId)
    }
}
