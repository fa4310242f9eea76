/*
 * Holds a command's exit code and captured stdout; requireSuccess throws for any nonzero code and
 * otherwise returns the same result, so calls can chain.
 */
package com.rentanex.shell

import com.rentanex.shell.commands.Command

data class CommandResult(val exitCode: Int, val stdout: String)

fun CommandResult.requireSuccess(command: Command): CommandResult {
    if (exitCode != 0)
        throw CommandResultException(command, this)

    return this
}
