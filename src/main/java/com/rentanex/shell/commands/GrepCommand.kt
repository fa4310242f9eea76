/*
 * Builds a grep line for a quoted pattern and appends a quoted file only when one is given;
 * without a file, grep reads standard input.
 */
package com.rentanex.shell.commands

class GrepCommand(private val pattern: String, private val file: String?)
    : SimpleCommand(if (file == null) "grep ${shellQuote(pattern)}" else "grep ${shellQuote(pattern)} ${shellQuote(file)}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
