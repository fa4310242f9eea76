/*
 * Builds a readlink line for a quoted path, adding -f when resolveFully is true.
 */
package com.rentanex.shell.commands

class ReadlinkCommand(private val file: String, private val resolveFully: Boolean)
    : SimpleCommand("readlink ${if (resolveFully) "-f " else ""}${shellQuote(file)}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
