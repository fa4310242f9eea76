/*
 * Holds a device's identifying and build details as plain strings, plus the SDK level as an
 * integer, with equality and copying from the data class.
 */
package com.rentanex.drivedroid.components.support.data

data class SystemInformation(
	val id: String,
	val type: String,
	val board: String,
	val bootloader: String,
	val hardware: String,
	val brand: String,
	val manufacturer: String,
	val device: String,
	val model: String,
	val product: String,

	val display: String,
	val versionCodename: String,
	val versionIncremental: String,
	val versionRelease: String,
	val versionSdkInt: Int)
