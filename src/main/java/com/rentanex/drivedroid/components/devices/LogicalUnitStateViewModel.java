/*
 * Memberless marker type implemented by the loading and error state classes.
 */
package com.rentanex.drivedroid.components.devices;

public interface LogicalUnitStateViewModel {
}
