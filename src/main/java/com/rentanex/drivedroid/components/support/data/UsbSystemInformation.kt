/*
 * Pairs an id with a priority and the mode names it offers.
 */
package com.rentanex.drivedroid.components.support.data

data class UsbSystemInformation(
	val id: String,
	val priority: Int,
	val availableModes: List<String>)
