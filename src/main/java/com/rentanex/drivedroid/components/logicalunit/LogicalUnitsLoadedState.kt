package com.rentanex.drivedroid.components.logicalunit

/**
 * Everything is loaded successfully.
 */
data class LogicalUnitsLoadedState(val logicalUnits: List<LogicalUnitState>) : LogicalUnitsState
