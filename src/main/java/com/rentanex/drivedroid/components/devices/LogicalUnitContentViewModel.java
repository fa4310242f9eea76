/*
 * Memberless marker type; implementations such as EmptyLogicalUnitContentViewModel are told apart
 * only by class.
 */
package com.rentanex.drivedroid.components.devices;

public interface LogicalUnitContentViewModel {
}
