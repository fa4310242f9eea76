package com.rentanex.drivedroid.components.logicalunit

import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile

class IndexCdromCapability(private val cdromIndexPath: String) : LogicalUnitCdromCapability {
    override fun isCdrom(shell: Shell, unit: LogicalUnit): Boolean {
        val indexString = shell.readFile(cdromIndexPath).trim()
        // Throws NumberFormatException when the trimmed file content is empty or not a whole
        // number.
        val index = Integer.parseInt(indexString)

        return index == unit.index
    }

    override fun setCdrom(shell: Shell, unit: LogicalUnit, isCdrom: Boolean) {
        // Skips the write when the unit is already in the asked mode; leaving CD-ROM mode writes -1.
        if (isCdrom(shell, unit) == isCdrom) return

        val index = if (isCdrom) { unit.index } else { -1 }
        shell.writeFile(cdromIndexPath, index.toString())
    }
}
