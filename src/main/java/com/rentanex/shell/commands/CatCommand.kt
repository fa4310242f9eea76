/*
 * Builds a cat command line for one single-quoted file path.
 */
package com.rentanex.shell.commands

class CatCommand(private val file: String) : SimpleCommand("cat ${shellQuote(file)}")

/**
 * Wraps the value in single quotes and rewrites each ' as '\'', so it's becomes 'it'\''s'.
 */
private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
