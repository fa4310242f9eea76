package com.rentanex.shell.commands

/**
 * Single quotes make spaces and glob characters in the path literal.
 */
class LsCommand(private val directory: String) : SimpleCommand("ls ${shellQuote(directory)}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
