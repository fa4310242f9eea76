/*
 * Builds a find line for a quoted directory and adds a quoted -name filter only when namePattern
 * is non-null, so find rather than the shell matches the pattern.
 */
package com.rentanex.shell.commands

class FindCommand(private val directory: String, private val namePattern: String?)
    : SimpleCommand("find ${shellQuote(directory)}${if (namePattern == null) "" else " -name ${shellQuote(namePattern)}"}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
