/*
 * Base for commands whose line is fixed at construction and returned unchanged.
 */
package com.rentanex.shell.commands

abstract class SimpleCommand(private val command: String) : Command {
    override fun getCommandLine(): String = command
}
