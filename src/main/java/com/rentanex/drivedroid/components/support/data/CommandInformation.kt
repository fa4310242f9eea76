/*
 * Holds command names split into available and unavailable lists.
 */
package com.rentanex.drivedroid.components.support.data

data class CommandInformation(
    val availableCommands: List<String>,
    val unavailableCommands: List<String>
)
