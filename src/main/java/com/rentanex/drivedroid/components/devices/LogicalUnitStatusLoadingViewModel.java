/*
 * Memberless LogicalUnitStateViewModel whose class alone signals the loading state.
 */
package com.rentanex.drivedroid.components.devices;

public final class LogicalUnitStatusLoadingViewModel implements LogicalUnitStateViewModel {
}
