/*
 * Holds a finished command's exit code and its standard output as text.
 */
package com.rentanex.common.root

data class CommandResult(
        val exitCode: Int,
        val stdout: String
)
