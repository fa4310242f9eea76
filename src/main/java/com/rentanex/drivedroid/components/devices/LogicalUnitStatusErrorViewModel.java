/*
 * Memberless LogicalUnitStateViewModel; it carries no details, so its class alone signals the
 * error state.
 */
package com.rentanex.drivedroid.components.devices;

public final class LogicalUnitStatusErrorViewModel implements LogicalUnitStateViewModel {
}
