/*
 * Toggles a unit's read-only flag through its "ro" file by writing "1" or "0", and only a trimmed
 * "1" reads as read-only. Errors from readFile and writeFile are not caught here.
 */
package com.rentanex.drivedroid.components.logicalunit

import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import com.rentanex.shell.writeFile

class SwitchReadOnlyCapability(private val readOnlyPath: String) : LogicalUnitReadOnlyCapability {

    override fun isReadOnly(shell: Shell, logicalUnit: LogicalUnit): Boolean {
        val value = shell.readFile(readOnlyPath).trim()

        return value == "1"
    }

    override fun setReadOnly(shell: Shell, logicalUnit: LogicalUnit, enabled: Boolean) {
        shell.writeFile(readOnlyPath, if (enabled) "1" else "0")
    }
}
