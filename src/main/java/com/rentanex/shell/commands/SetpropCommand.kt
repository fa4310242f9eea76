/*
 * Builds a setprop line with the property name and the value each single-quoted separately.
 */
package com.rentanex.shell.commands

class SetpropCommand(private val propertyName: String, private val value: String)
    : SimpleCommand("setprop ${shellQuote(propertyName)} ${shellQuote(value)}")

private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
