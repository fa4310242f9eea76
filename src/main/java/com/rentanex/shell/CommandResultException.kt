/*
 * Carries the failed result; its message gives the exit code, then the command line.
 */
package com.rentanex.shell

import com.rentanex.shell.commands.Command

class CommandResultException(private val command: Command, val commandResult: CommandResult)
    : RuntimeException("Command exited with code: ${commandResult.exitCode}\nCommand: ${command.commandLine}")
