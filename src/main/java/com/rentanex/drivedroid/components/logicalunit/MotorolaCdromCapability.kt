/*
 * Switches CD-ROM mode for logical unit 0 through a single android0 cdrom file, and for any higher
 * index it reports false and ignores writes. A read that fails with CommandResultException counts
 * as not a CD-ROM, and only a trimmed value of "1" counts as enabled.
 */
package com.rentanex.drivedroid.components.logicalunit

import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile

class MotorolaCdromCapability(private val cdromPath: String) : LogicalUnitCdromCapability {
    override fun isCdrom(shell: Shell, logicalUnit: LogicalUnit): Boolean {
        if (logicalUnit.index > 0) {
            // only unit 0 can be switched
            return false
        }

        try {
            // this might fail if the file cannot be read
            val value = shell.readFile(cdromPath).trim()

            return value == "1"
        } catch (e: CommandResultException) {
            return false
        }

    }

    override fun setCdrom(shell: Shell, logicalUnit: LogicalUnit, enabled: Boolean) {
        if (logicalUnit.index == 0) {
            shell.writeFile("/sys/class/android_usb/android0/f_mass_storage/cdrom", if (enabled) "1" else "0")
        }
    }
}
