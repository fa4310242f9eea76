/*
 * Builds a support or device Report from three sources: image directories and USB systems, each
 * read once from its store and mapped into report types, and shell facts gathered in one root
 * shell session after the logical units are known. generate zips the three into a Single. Build
 * fields, preferences and the log dump are read only when the zip fires. Inside the shell, output
 * and attempt turn a nonzero exit or an exception into an empty string or null, so such a command
 * blanks only its own field.
 */
package com.rentanex.drivedroid.components.support

import android.content.SharedPreferences
import android.os.Build
import com.rentanex.common.root.RxShell
import com.rentanex.drivedroid.common.DLog
import com.rentanex.drivedroid.common.DPackage
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnit
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import com.rentanex.drivedroid.components.support.data.BootBehavior
import com.rentanex.drivedroid.components.support.data.CommandInformation
import com.rentanex.drivedroid.components.support.data.DriveDroidInformation
import com.rentanex.drivedroid.components.support.data.ImageDirectory
import com.rentanex.drivedroid.components.support.data.InitRcFileInformation
import com.rentanex.drivedroid.components.support.data.InitRcInformation
import com.rentanex.drivedroid.components.support.data.LogicalUnitInformation
import com.rentanex.drivedroid.components.support.data.Report
import com.rentanex.drivedroid.components.support.data.SysInformation
import com.rentanex.drivedroid.components.support.data.SystemInformation
import com.rentanex.drivedroid.components.support.data.UsbSystemInformation
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.system.usb.UsbModes
import com.rentanex.shell.Shell
import com.rentanex.shell.commands.CatCommand
import com.rentanex.shell.commands.Command
import com.rentanex.shell.commands.CommandVCommand
import com.rentanex.shell.commands.DmesgCommand
import com.rentanex.shell.commands.FindCommand
import com.rentanex.shell.commands.GetpropsCommand
import com.rentanex.shell.commands.LogcatCommand
import com.rentanex.shell.commands.LsCommand
import com.rentanex.shell.commands.SuVersionCommand
import rx.Observable
import rx.Single

/**
 * Collects the facts about this device and app that a support request or a device report needs:
 * build information, settings, image directories, USB systems, logical units, and what a root shell
 * reads from properties, /proc, /sys, the init scripts, dmesg and logcat.
 */
class ReportGenerator(
        private val dPackage: DPackage,
        private val sharedPreferences: SharedPreferences,
        private val imageDirectoryStore: ImageDirectoryStore,
        private val usbSystemStore: UsbSystemStore,
        private val logicalUnitStore: LogicalUnitStore,
        private val rxShell: RxShell
) {
    /**
     * Each name is probed with CommandVCommand in this order; an exit code of 0 puts it in the
     * available list, and anything else puts it in the missing one.
     */
    private val commandNames = listOf("cat", "grep", "readlink", "find", "getprop", "setprop",
            "zcat", "fdisk", "dd", "mkfs.ext2", "mkfs.vfat")

    /**
     * The trailing slash matters because each field name is appended directly, e.g.
     * "/sys/class/android_usb/android0/functions".
     */
    private val androidUsbPath = "/sys/class/android_usb/android0/"
    private val androidUsbFieldNames = listOf("enable", "functions", "state", "idProduct", "idVendor",
            "iManufacturer", "iProduct", "bDeviceClass", "bDeviceProtocol", "bDeviceSubClass",
            "bcdDevice")
    /**
     * Read with cat and trimmed; if the file cannot be read, the value is an empty string.
     */
    private val inquiryStringPath = "/sys/class/android_usb/f_mass_storage/inquiry_string"
    /**
     * Each entry listed here gets "/enable" appended, e.g. entry "mass_storage" is read from
     * "/sys/class/usb_composite/mass_storage/enable".
     */
    private val usbCompositePath = "/sys/class/usb_composite/"
    /**
     * Each name is appended to unit.path with no separator added, and only names whose cat exits 0
     * end up in the report.
     */
    private val logicalUnitPropertyNames = listOf("ro", "nofua", "cdrom", "removable")
    /**
     * Passed to LogcatCommand, so the report holds at most this many log lines as that command
     * limits them.
     */
    private val logcatLines = 1000

    /**
     * Carries everything readShellInformation collects inside the shell session out to the zip in
     * generate.
     */
    private class ShellInformation(
            val props: Map<String, String>,
            val commands: CommandInformation,
            val kernelVersion: String,
            val suVersion: String,
            val logicalUnits: List<LogicalUnitInformation>,
            val sys: SysInformation,
            val initRc: InitRcInformation,
            val dmesg: String,
            val logcat: String)

    /**
     * A missing boot behaviour is reported as UNSPECIFIED. The shell facts are read in one root
     * shell; a single command that fails only leaves its value empty.
     */
    fun generate(bootBehavior: BootBehavior?, isSupportRequest: Boolean = false): Single<Report> {
        /**
         * first() takes only the current list so that this source completes; the zip then emits
         * once, and toSingle needs exactly one item.
         */
        val imageDirectories = imageDirectoryStore.imageDirectories
                .first()
                .map { list ->
                    list.map {
                        // This ImageDirectory is the report data type, so six fields are copied
                        // out of the store's directory.
                        ImageDirectory(it.id, it.name, it.physicalUserPath, it.physicalRootPath,
                                it.documentTreeUriStr, it.primary)
                    }
                }

        /**
         * Each stored entry is matched by id against the definitions, and that system's modes are
         * serialized, e.g. "mass_storage,adb". An entry without a matching definition reports an
         * empty mode list.
         */
        val usbSystems = usbSystemStore.getUsbSystems()
                .first()
                .map { entries ->
                    entries.map { entry ->
                        val modes = usbSystemStore.usbSystemDefinitions
                                .firstOrNull { it.id == entry.id }
                                ?.createUsbSystem()
                                ?.modes
                                ?.map { UsbModes.serialize(it) }
                                ?: listOf()
                        // The id and priority are taken from the stored entry, not from the
                        // definition.
                        UsbSystemInformation(entry.id, entry.priority, modes)
                    }
                }

        // A device without logical units is exactly what a report may be about, so their lookup
        // failing leaves the list empty.
        val logicalUnits = logicalUnitStore.logicalUnits.first().onErrorReturn { listOf() }

        /**
         * The shell is started only after the logical units have arrived, because
         * readShellInformation reads each unit's files. If rxShell.execute signals an error, the
         * zip passes it on and the Single fails.
         */
        val shellInformation = logicalUnits.flatMap { units ->
            rxShell.execute { shell -> readShellInformation(shell, units) }
        }

        /**
         * If any source completes without an item, zip emits nothing and toSingle fails. The
         * lambda runs after the shell work, so the Build values, the preferences (null shows as
         * "null") and DLog.dump() are taken at that moment.
         */
        return Observable.zip(imageDirectories, usbSystems, shellInformation) { directories, systems, info ->
            Report(
                    bootBehavior = bootBehavior ?: BootBehavior.UNSPECIFIED,
                    isSupportRequest = isSupportRequest,
                    drivedroid = DriveDroidInformation(dPackage.packageName, dPackage.versionCode),
                    system = systemInformation(),
                    preferences = sharedPreferences.all.mapValues { it.value.toString() },
                    imageDirectories = directories,
                    props = info.props,
                    commands = info.commands,
                    kernelVersion = info.kernelVersion,
                    suVersion = info.suVersion,
                    usbSystems = systems,
                    logicalUnits = info.logicalUnits,
                    sys = info.sys,
                    initRc = info.initRc,
                    dmesg = info.dmesg,
                    logcat = info.logcat,
                    log = DLog.dump())
        }.toSingle()
    }

    /**
     * An absent Build string becomes "" so that every text field is non-null. SDK_INT is a
     * primitive and is copied as is.
     */
    private fun systemInformation() = SystemInformation(
            id = Build.ID ?: "",
            type = Build.TYPE ?: "",
            board = Build.BOARD ?: "",
            bootloader = Build.BOOTLOADER ?: "",
            hardware = Build.HARDWARE ?: "",
            brand = Build.BRAND ?: "",
            manufacturer = Build.MANUFACTURER ?: "",
            device = Build.DEVICE ?: "",
            model = Build.MODEL ?: "",
            product = Build.PRODUCT ?: "",
            display = Build.DISPLAY ?: "",
            versionCodename = Build.VERSION.CODENAME ?: "",
            versionIncremental = Build.VERSION.INCREMENTAL ?: "",
            versionRelease = Build.VERSION.RELEASE ?: "",
            versionSdkInt = Build.VERSION.SDK_INT)

    /**
     * Kotlin evaluates the named arguments top to bottom, so the commands run in that order in one
     * shell, ending with dmesg and logcat.
     */
    private fun readShellInformation(shell: Shell, units: List<LogicalUnit>): ShellInformation {
        // Missing commands are commandNames minus this list, in the original order; e.g. if only
        // "fdisk" and "dd" fail, the missing list is ["fdisk", "dd"].
        val available = commandNames.filter { shell.execute(CommandVCommand(it)).exitCode == 0 }

        // The init scripts are the root entries named init*.rc, e.g. "init.rc" or "init.usb.rc",
        // each read as "/" + name. Entries of the USB composite listing map to their enable file's
        // text.
        return ShellInformation(
                props = parseProps(output(shell, GetpropsCommand())),
                commands = CommandInformation(available, commandNames - available),
                kernelVersion = output(shell, CatCommand("/proc/version")).trim(),
                suVersion = output(shell, SuVersionCommand()).trim(),
                logicalUnits = units.map { logicalUnitInformation(shell, it) },
                sys = SysInformation(
                        possibleLogicalUnitPaths = lines(output(shell, FindCommand("/sys", "file"))),
                        inquiryString = output(shell, CatCommand(inquiryStringPath)).trim(),
                        androidUsbFields = androidUsbFieldNames
                                .associate { it to output(shell, CatCommand(androidUsbPath + it)).trim() },
                        usbCompositeFields = lines(output(shell, LsCommand(usbCompositePath)))
                                .associate { it to output(shell, CatCommand(usbCompositePath + it + "/enable")).trim() }),
                initRc = InitRcInformation(lines(output(shell, LsCommand("/")))
                        .filter { it.startsWith("init") && it.endsWith(".rc") }
                        .map { InitRcFileInformation("/" + it, output(shell, CatCommand("/" + it))) }),
                dmesg = output(shell, DmesgCommand(null)),
                logcat = output(shell, LogcatCommand(logcatLines)))
    }

    /**
     * cdrom and readonly are null when the unit lacks that capability or its check throws. A
     * property file is read twice: once to test that cat exits 0, then for its trimmed text.
     */
    private fun logicalUnitInformation(shell: Shell, unit: LogicalUnit) = LogicalUnitInformation(
            title = unit.title,
            path = unit.path,
            file = output(shell, CatCommand(unit.filePath)).trim(),
            cdrom = attempt { unit.cdromCapability?.isCdrom(shell, unit) },
            readonly = attempt { unit.readOnlyCapability?.isReadOnly(shell, unit) },
            properties = logicalUnitPropertyNames
                    .filter { shell.execute(CatCommand(unit.path + it)).exitCode == 0 }
                    .associate { it to output(shell, CatCommand(unit.path + it)).trim() })

    /**
     * The standard output of a successful command; a failing command gives an empty string.
     */
    private fun output(shell: Shell, command: Command): String =
            attempt { shell.execute(command).takeIf { it.exitCode == 0 }?.stdout } ?: ""

    /**
     * Catches Exception but not Error; a throw and a null result both give null, so callers cannot
     * tell them apart.
     */
    private fun <T> attempt(body: () -> T?): T? =
            try {
                body()
            } catch (e: Exception) {
                null
            }

    /**
     * Trims each line and drops blank ones, e.g. " a \n\n b" gives ["a", "b"] and "" gives an
     * empty list.
     */
    private fun lines(text: String): List<String> =
            text.lines().map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * getprop prints lines like "[ro.product.model]: [Nexus 5]".
     */
    private fun parseProps(text: String): Map<String, String> {
        // Both groups are greedy and the pattern is anchored to the whole line, so "[a]: [b]"
        // gives key "a" and value "b". A line that does not match, such as the continuation of a
        // multi-line value, is dropped.
        val propRegex = Regex("^\\[(.*)\\]: \\[(.*)\\]$")
        // Lines are trimmed first so that ^ and $ span the whole entry. With duplicate keys,
        // associate keeps the last value.
        return lines(text)
                .mapNotNull { propRegex.find(it) }
                .associate { it.groupValues[1] to it.groupValues[2] }
    }
}
