package com.rentanex.drivedroid.components.logicalunit

/**
 * Failed to load the LogicalUnits.
 */
data class LogicalUnitsErrorState(val error: Exception) : LogicalUnitsState
