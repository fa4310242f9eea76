package com.rentanex.drivedroid.components.logicalunit;

/**
 * The LogicalUnitsState represents the current state of the loading of logical units.
 */
public interface LogicalUnitsState {}
