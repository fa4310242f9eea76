/*
 * Implements LogicalUnitsState with no fields, as a marker that loading is still in progress.
 */
package com.rentanex.drivedroid.components.logicalunit;

public final class LogicalUnitsLoadingState implements LogicalUnitsState {}
