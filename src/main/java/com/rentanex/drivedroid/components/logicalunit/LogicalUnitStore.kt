/*
 * Finds the device's USB mass-storage logical units by probing a fixed list of path patterns
 * through a shell, and attaches optional CD-ROM and read-only capabilities to each one.
 * findLogicalUnits runs addLogicalUnits for every definition, and addLogicalUnits probes
 * consecutive indices and calls both detect methods for each unit. logicalUnitsImmediate runs the
 * scan once in its own shell and caches the list, and logicalUnits serves that same result as an
 * Observable.
 */
package com.rentanex.drivedroid.components.logicalunit

import com.rentanex.common.root.RxShell
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.shell.Shell
import com.rentanex.shell.commands.CatCommand
import com.rentanex.shell.commands.ReadlinkCommand
import com.rentanex.shell.fileExists
import org.slf4j.LoggerFactory
import rx.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LogicalUnitStore @Inject constructor(private val rxShell: RxShell, private val preferences: Preferences) {
    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Computed on first access and then cached for the life of this singleton, and use closes the
     * shell even if the scan throws. Kotlin's lazy does not cache a thrown NoLogicalUnitsFound, so
     * a later access runs the scan again.
     */
    val logicalUnitsImmediate by lazy {
        rxShell.shellFactory.createShell().use { findLogicalUnits(it) }
    }

    /**
     * fromCallable waits until subscription and then runs on rxShell.scheduler. Subscribers after
     * the first get the cached list from logicalUnitsImmediate, and a scan failure reaches
     * subscribers through onError.
     */
    private val logicalUnitsObservable: Observable<List<LogicalUnit>> = Observable
            .fromCallable { logicalUnitsImmediate }
            .subscribeOn(rxShell.scheduler)

    val logicalUnits: Observable<List<LogicalUnit>>
        get() = logicalUnitsObservable

    /**
     * The shell belongs to the caller and is not closed here. Because the map is keyed by the
     * readlink result, the first definition that reaches a unit supplies it. Throws instead of
     * returning an empty list, and units from different definitions with equal indices have no
     * defined order among themselves.
     */
    fun findLogicalUnits(shell: Shell): List<LogicalUnit> {
        val logicalUnits = HashMap<String, LogicalUnit>()

        for (logicalUnitDefinition in definitions) {
            addLogicalUnits(shell, logicalUnitDefinition, logicalUnits)
        }

        if (logicalUnits.size == 0) {
            throw NoLogicalUnitsFound()
        }

        return logicalUnits.values.sortedBy { it.index }.toList()
    }

    private fun addLogicalUnits(shell: Shell, logicalUnitDefinition: LogicalUnitDefinition, map: MutableMap<String, LogicalUnit>) {
        val filePathPattern = logicalUnitDefinition.filePathPattern

        // Indices must run without gaps from 0: the first index whose probe fails ends the scan
        // for this definition, so any later units are never seen.
        var index = 0

        while (true) {
            // Every '#' is replaced, e.g. "/sys/devices/gadget/lun#/" at index 2 gives
            // "/sys/devices/gadget/lun2/", which is probed through
            // "/sys/devices/gadget/lun2/file".
            val filePath = filePathPattern.replace("#", index.toString())
            val filePathFile = filePath + "file"

            if (shell.execute(CatCommand(filePathFile)).exitCode != 0) {
                // if we can't find anything with that index, we've reached the end
                // of the logical units
                break
            }

            var unitFile = shell.execute(ReadlinkCommand(filePath, true)).stdout.trim()
            // An empty readlink output makes the pattern path itself the deduplication key.
            if (unitFile == "") {
                unitFile = filePath
            }

            // The skipped index still advances, so the scan goes on to the next index.
            if (map.containsKey(unitFile)) {
                // we've already seen that unit under another name, so we'll continue
                index++
                continue
            }

            val titlePattern = logicalUnitDefinition.titlePattern
            // Titles count from 1 while indices count from 0: "Gadget #" at index 0 becomes
            // "Gadget 1".
            val title = titlePattern.replace("#", (index + 1).toString())

            val cdromCapability = detectCdromCapability(shell, index, filePath)
            val readOnlyCapability = detectReadOnlyCapability(shell, filePath)

            val logicalUnit = LogicalUnit(title, filePath, filePathFile, index, cdromCapability, readOnlyCapability)

            map[unitFile] = logicalUnit
            index++
        }
    }

    /**
     * Returns the first match in this order, or null if none exists: a per-unit "cdrom" file, then
     * a "cdrom_index" file in the unit path's parent directory, then the fixed android0 file,
     * checked for index 0 only.
     */
    private fun detectCdromCapability(shell: Shell, index: Int, filePath: String): LogicalUnitCdromCapability? {
        val cdromPath = filePath + "cdrom"
        if (shell.fileExists(cdromPath)) {
            return SwitchCdromCapability(cdromPath)
        }

        val cdromIndexPath = filePath + "../cdrom_index"
        if (shell.fileExists(cdromIndexPath)) {
            return IndexCdromCapability(cdromIndexPath)
        }

        if (index == 0) {
            val motorolaPath = "/sys/class/android_usb/android0/f_mass_storage/cdrom"
            if (shell.fileExists(motorolaPath)) {
                return MotorolaCdromCapability(motorolaPath)
            }
        }

        return null
    }

    /**
     * Returns a switch on the unit's "ro" file if that file exists, otherwise null, so the unit
     * then has no read-only control.
     */
    private fun detectReadOnlyCapability(shell: Shell, filePath: String): LogicalUnitReadOnlyCapability? {
        val roPath = filePath + "ro"
        if (shell.fileExists(roPath)) {
            return SwitchReadOnlyCapability(roPath)
        }

        return null
    }

    /**
     * Both patterns use '#' as the index placeholder, and path patterns end in '/' so that "file",
     * "cdrom" and "ro" can be appended directly.
     */
    internal class LogicalUnitDefinition(val filePathPattern: String, val titlePattern: String)

    /**
     * Scanned first to last, so when two entries resolve to the same unit the earlier one gives
     * its title and path.
     */
    companion object {
        // known locations of logical units; '#' is replaced by the unit index
        private val definitions: Array<LogicalUnitDefinition> = arrayOf(
                LogicalUnitDefinition("/sys/devices/platform/s3c-usbgadget/gadget/lun#/", "S3C #"),
                LogicalUnitDefinition("/sys/devices/msm_dwc3/f9200000.dwc3/gadget/lun#/", "MSM DWC3 #"),
                LogicalUnitDefinition("/sys/devices/platform/s3c-hsotg/gadget/lun#/", "S3C HSOTG #"),
                LogicalUnitDefinition("/sys/devices/platform/usb_mass_storage/lun#/", "USB Mass Storage #"),
                LogicalUnitDefinition("/sys/devices/platform/omap/musb-omap2430/musb-hdrc/gadget/lun#/", "MUSB-OMAP #"),
                LogicalUnitDefinition("/sys/devices/platform/fsl-tegra-udc/gadget/lun#/", "FSL Tegra UDC #"),
                LogicalUnitDefinition("/sys/devices/platform/msm_hsusb/gadget/lun#/", "MSM HSUSB #"),
                LogicalUnitDefinition("/sys/devices/platform/msm_otg/msm_hsusb/gadget/lun#/", "MSM HSUSB #"),
                LogicalUnitDefinition("/sys/devices/platform/mt_usb/gadget/lun#/", "MT USB #"),
                LogicalUnitDefinition("/sys/devices/platform/mt_usb/musb-hdrc.0/gadget/lun#/", "MUSB HDRC #"),
                LogicalUnitDefinition("/sys/devices/lm-2/gadget/lun#/", "LM-2 #"),
                LogicalUnitDefinition("/sys/devices/platform/tegra-udc.0/gadget/lun#/", "Terga-UDC #"),
                LogicalUnitDefinition("/sys/devices/platform/sw_usb_udc/gadget/lun#/", "SW USB UDC #"),
                LogicalUnitDefinition("/sys/devices/platform/usb20_otg/gadget/lun#/", "USB20 OTG #"),
                LogicalUnitDefinition("/sys/devices/platform/musb-ux500.0/musb-hdrc/gadget/lun#/", "UX500 #"),
                LogicalUnitDefinition("/sys/devices/platform/sw_usb_udc/gadget/lun#/", "SW USB UDC #"),
                LogicalUnitDefinition("/sys/devices/platform/mt_usb/musb-hdrc.0.auto/gadget/lun#/", "HDRC #"),
                LogicalUnitDefinition("/sys/devices/platform/mali_dev.#/", "MALI DEV #"),
                LogicalUnitDefinition("/sys/devices/platform/dwc_otg.0/gadget/lun#/", "DWC OTG #"),
                LogicalUnitDefinition("/sys/devices/platform/mv-udc/gadget/lun#/", "MV UDC #"),
                LogicalUnitDefinition("/sys/devices/hisik3-usb-otg/gadget/lun#/", "hisek3 #"),
                LogicalUnitDefinition("/sys/devices/pci0000:00/0000:00:02.3/gadget/lun#/", "PCI USB #"),
                LogicalUnitDefinition("/sys/devices/soc.0/f9200000.ssusb/f9200000.dwc3/gadget/lun#/", "DWC3 #"),
                LogicalUnitDefinition("/sys/devices/soc/6a00000.ssusb/6a00000.dwc3/gadget/lun#/", "DWC3 #"),
                LogicalUnitDefinition("/sys/devices/gadget/<NULL>-lun#/", "<NULL> #"),
                LogicalUnitDefinition("/sys/devices/gadget/lun#/", "Gadget #"),
                LogicalUnitDefinition("/sys/class/android_usb/android#/f_mass_storage/lun/", "Mass Storage #"),
                LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun_ex/", "F Mass Storage EX #"),
                LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun/", "F Mass Storage #"),
                LogicalUnitDefinition("/sys/devices/virtual/android_usb/android0/f_mass_storage/lun#/", "F Mass Storage #"),
                LogicalUnitDefinition("/config/usb_gadget/g1/functions/mass_storage.0/lun.#/", "Mass Storage #")
        )
    }
}
