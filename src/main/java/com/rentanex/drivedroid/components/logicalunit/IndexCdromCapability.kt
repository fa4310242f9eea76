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
        // Only switching a unit to CD-ROM mode writes the index
        if (!isCdrom) return
        // Skips the write when this unit's index is already the stored one.
        if (isCdrom(shell, unit) == isCdrom) return

        val index = if (isCdrom) { unit.index } else { -1 }
        shell.writeFile(cdromIndexPath, index.toString())
    }
}
