/*
 * Appends > and a quoted target to another command's line, which is inserted unchanged.
 */
package com.rentanex.shell.commands

class RedirectCommand(private val source: Command, private val redirect: String)
    : SimpleCommand("${source.commandLine} > ${shellQuote(redirect)}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
