/*
 * Pairs one unit with its current image file, or null, and its mode.
 */
package com.rentanex.drivedroid.components.logicalunit

class LogicalUnitState(
        val logicalUnit: LogicalUnit,
        val file: String?,
        val mode: LogicalUnitMode
)
