/*
 * Describes one logical unit; cdrom and readonly may be null, and extra fields go in properties.
 */
package com.rentanex.drivedroid.components.support.data

data class LogicalUnitInformation(
    val title: String,
    val path: String,
    val file: String,
    val cdrom: Boolean?,
    val readonly: Boolean?,
    val properties: Map<String, String>
)
