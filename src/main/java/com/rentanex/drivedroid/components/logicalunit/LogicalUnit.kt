/*
 * Holds one logical unit's title, paths, index and optional CD-ROM and read-only capabilities, and
 * loads or ejects an image by writing its file path.
 */
package com.rentanex.drivedroid.components.logicalunit

import com.rentanex.shell.Shell
import com.rentanex.shell.writeFile

class LogicalUnit(
        val title: String,
        val path: String,
        val filePath: String,
        val index: Int,
        val cdromCapability: LogicalUnitCdromCapability?,
        val readOnlyCapability: LogicalUnitReadOnlyCapability?
) {
    fun setFile(shell: Shell, file: String) {
        shell.writeFile(filePath, file)
    }

    fun eject(shell: Shell) {
        // Writing an empty string clears the image; the state store then reports this unit's file
        // as null.
        setFile(shell, "")
    }
}
