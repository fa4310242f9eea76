/*
 * Supplies a -e expression for TestCommand, true when the quoted path exists.
 */
package com.rentanex.shell.commands

class ExistsTestCommandExpression(private val filePath: String) : TestCommandExpression {
    override fun getExpression() = "-e ${shellQuote(filePath)}"
}

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
