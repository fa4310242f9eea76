/*
 * Pairs a namespace string with an integer version as one immutable value.
 */
package com.rentanex.drivedroid.components.support.data

data class DriveDroidInformation(
    val namespace: String,
    val version: Int
)
