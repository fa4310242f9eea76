/*
 * Pairs one logical unit with the state view model bound to it.
 */
package com.rentanex.drivedroid.components.devices

import com.rentanex.drivedroid.components.logicalunit.LogicalUnit

class LogicalUnitViewModel constructor(
        val logicalUnit: LogicalUnit,
        val logicalUnitState: LogicalUnitStateViewModel)
