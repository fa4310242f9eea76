/*
 * Finds USB mass-storage logical units by probing a fixed table of sysfs path patterns through a
 * root shell. Subscribing to units runs loadUnits on the root scheduler. loadUnits passes every
 * definition to scanDefinition, which fills one shared list. For each definition, scanDefinition
 * substitutes increasing indices into the pattern and stops at the first index whose "file" entry
 * cannot be read. Each new unit gets a title and any cdrom or read-only capability found from
 * files near its directory, and a directory that resolves to an already listed unit is skipped.
 */
package com.rentanex.drivedroid.components.logicalunit

import com.rentanex.drivedroid.Instance
import com.rentanex.drivedroid.Preferences
import com.rentanex.drivedroid.RootIO
import com.rentanex.drivedroid.RootShell
import rx.Observable
import java.io.File
import java.io.IOException

class LogicalUnitSource(private val rootIO: RootIO, private val preferences: Preferences) {
    /**
     * Because of defer, the scan does not run at construction; each new subscription starts a
     * fresh scan.
     */
    val units: Observable<LogicalUnit> = Observable.defer {
        Observable.from(this.loadUnits())
    }.subscribeOn(RootShell.rootScheduler)

    private fun loadUnits(): List<LogicalUnit> {
        val logicalUnits = ArrayList<LogicalUnit>()

        val rootShell = RootShell.instance

        // hold a reference to the root shell while all definitions are scanned
        val ref = rootShell.get()
        try {
            for (definition in LogicalUnitSource.definitions) {
                scanDefinition(rootShell, definition, logicalUnits)
            }
        } finally {
            // Releasing in finally means the reference is returned even when a definition scan
            // throws partway through.
            ref.release()
        }

        return logicalUnits
    }

    /**
     * If resolution fails with an IOException, the unresolved file is returned, so the existence
     * checks still test the raw path.
     */
    private fun canonical(file: File): File {
        return try {
            file.canonicalFile
        } catch (e: IOException) {
            file
        }
    }

    private fun scanDefinition(root: Instance<RootShell>, definition: LogicalUnitDefinition, luns: ArrayList<LogicalUnit>) {
        val ref = root.get()
        try {
            // Indices start at 0. For example, if lun0 and lun1 exist under ".../gadget/lun#/",
            // i=0 and i=1 add units, i=2 makes cat fail, and the loop breaks. "#" can also sit in
            // a directory segment such as android#.
            for (i in 0..Integer.MAX_VALUE) {
                val lunPath = definition.filePathPattern.replace("#", i.toString())

                // Every pattern ends in "/", so appending "file" names the entry inside the unit
                // directory.
                val filePath = lunPath + "file"
                val result = ref.get().execute("cat \"$filePath\"")

                // A nonzero exit from cat ends the scan of this definition, so any gap in the
                // numbering hides all higher indices.
                if (result.exitCode != 0) {
                    // cat failed, there is no lun file at this index
                    break
                }

                // The canonical path is compared with every unit found so far, from earlier
                // definitions and earlier indices alike. This way, two table patterns that reach
                // the same directory through different paths produce only one unit.
                var isFound = false

                try {
                    val canonicalPath = File(lunPath).canonicalPath
                    for (unit in luns) {
                        if (File(unit.lunPath).canonicalPath == canonicalPath) {
                            isFound = true
                            break
                        }
                    }

                    // skip this unit as we already found its logical unit
                    if (isFound)
                        // continue moves on to the next index rather than ending the definition,
                        // so later units can still be found. If canonicalization throws, the
                        // duplicate check is skipped and the unit is added anyway.
                        continue

                } catch (ignored: IOException) {
                }

                // Titles are one-based while lun indices are zero-based: index 0 with "S3C #"
                // gives "S3C 1".
                val title = definition.titlePattern.replace("#", (i + 1).toString())

                val cdromCapability = detectCdromCapability(i, lunPath)
                val readOnlyCapability = detectReadOnlyCapability(lunPath)
                luns.add(LogicalUnit(title, lunPath, filePath, i, cdromCapability, readOnlyCapability))
            }
        } finally {
            ref.release()
        }
    }

    /**
     * Checks run in order and the first existing file wins: a per-unit "cdrom", then "cdrom_index"
     * in the parent directory, then the fixed path for index 0 only. Returns null when none exist.
     */
    private fun detectCdromCapability(index: Int, lunPath: String): LogicalUnitCdromCapability? {
        // check for a 'cdrom' file next to the 'file' handle
        val switchCdromFile = canonical(File(lunPath + "cdrom"))
        if (switchCdromFile.exists())
            return SwitchCdromCapability(switchCdromFile.path)

        // check for a 'cdrom_index' file in this driver folder
        val indexCdromFile = canonical(File(lunPath + "../cdrom_index"))
        if (indexCdromFile.exists())
            return IndexCdromCapability(indexCdromFile.path)

        if (index == 0) {
            // fixed cdrom file that only applies to lun0
            val motorolaCdromFile = canonical(File("/sys/class/android_usb/android0/f_mass_storage/cdrom"))
            if (motorolaCdromFile.exists())
                return MotorolaCdromCapability(motorolaCdromFile.path)
        }

        return null
    }

    /**
     * Only a per-unit "ro" file is checked; if it is absent, the unit has no read-only capability
     * (null).
     */
    private fun detectReadOnlyCapability(lunPath: String): LogicalUnitReadOnlyCapability? {
        // check for a 'ro' file next to the 'file' handle
        val switchReadOnlyFile = canonical(File(lunPath + "ro"))
        if (switchReadOnlyFile.exists())
            return SwitchReadOnlyCapability(switchReadOnlyFile.path)

        return null
    }

    /**
     * Every "#" in either pattern is replaced: with the zero-based index in the path and with the
     * one-based index in the title.
     */
    class LogicalUnitDefinition(val filePathPattern: String, val titlePattern: String)

    companion object {
        /**
         * Table order matters. When two patterns reach the same directory, the earlier definition
         * claims the unit and supplies its title, and the later one is skipped by the canonical
         * check.
         */
        internal val definitions = arrayOf(

                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/s3c-usbgadget/gadget/lun#/", "S3C #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/s3c-hsotg/gadget/lun#/", "S3C HSOTG #"),

                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/usb_mass_storage/lun#/", "USB Mass Storage #"),

                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/omap/musb-omap2430/musb-hdrc/gadget/lun#/", "MUSB-OMAP #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/fsl-tegra-udc/gadget/lun#/", "FSL Tegra UDC #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/msm_hsusb/gadget/lun#/", "MSM HSUSB #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/msm_otg/msm_hsusb/gadget/lun#/", "MSM HSUSB #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/mt_usb/gadget/lun#/", "MT USB #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/lm-2/gadget/lun#/", "LM-2 #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/tegra-udc.0/gadget/lun#/", "Terga-UDC #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/sw_usb_udc/gadget/lun#/", "SW USB UDC #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/usb20_otg/gadget/lun#/", "USB20 OTG #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/musb-ux500.0/musb-hdrc/gadget/lun#/", "UX500 #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/sw_usb_udc/gadget/lun#/", "SW USB UDC #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/mali_dev.#/", "MALI DEV #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/dwc_otg.0/gadget/lun#/", "DWC OTG #"),

                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/platform/mv-udc/gadget/lun#/", "MV UDC #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/hisik3-usb-otg/gadget/lun#/", "hisek3 #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/pci0000:00/0000:00:02.3/gadget/lun#/", "PCI USB #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/gadget/<NULL>-lun#/", "<NULL> #"),

                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/gadget/lun#/", "Gadget #"),


                LogicalUnitSource.LogicalUnitDefinition("/sys/class/android_usb/android#/f_mass_storage/lun/", "Mass Storage #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun_ex/", "F Mass Storage EX #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun/", "F Mass Storage #"),
                LogicalUnitSource.LogicalUnitDefinition("/sys/devices/virtual/android_usb/android0/f_mass_storage/lun#/", "F Mass Storage #")
        )
    }

}
