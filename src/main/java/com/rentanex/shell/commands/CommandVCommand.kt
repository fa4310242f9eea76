/*
 * Builds a command -v lookup line for one quoted command name.
 */
package com.rentanex.shell.commands

class CommandVCommand(private val commandName: String) : SimpleCommand("command -v ${shellQuote(commandName)}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
