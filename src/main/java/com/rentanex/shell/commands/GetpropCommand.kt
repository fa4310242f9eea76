/*
 * Builds a getprop line that reads one quoted property name.
 */
package com.rentanex.shell.commands

class GetpropCommand(private val propertyName: String) : SimpleCommand("getprop ${shellQuote(propertyName)}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
