/*
 * Reads and writes a per-unit cdrom control file, where a trimmed "1" means CD-ROM mode and any
 * other value means off. Unlike the index-0 variant, this class does not catch read failures.
 */
package com.rentanex.drivedroid.components.logicalunit

import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile

class SwitchCdromCapability(private val cdromPath: String) : LogicalUnitCdromCapability {
    override fun isCdrom(shell: Shell, logicalUnit: LogicalUnit): Boolean {
        val value = shell.readFile(cdromPath).trim()

        return value == "1"
    }

    override fun setCdrom(shell: Shell, logicalUnit: LogicalUnit, enabled: Boolean) {
        shell.writeFile(cdromPath, if (enabled) "1" else "0")
    }
}
