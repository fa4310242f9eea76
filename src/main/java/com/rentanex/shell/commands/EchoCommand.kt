/*
 * Builds an echo line for quoted content; trailingNewline false adds -n to suppress the newline.
 */
package com.rentanex.shell.commands

class EchoCommand(private val content: String, private val trailingNewline: Boolean = true)
    : SimpleCommand("echo ${if (trailingNewline) "" else "-n "}${shellQuote(content)}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
