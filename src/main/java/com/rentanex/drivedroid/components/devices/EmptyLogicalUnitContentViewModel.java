/*
 * Memberless implementation of LogicalUnitContentViewModel; instances carry no data, only their
 * type.
 */
package com.rentanex.drivedroid.components.devices;

public final class EmptyLogicalUnitContentViewModel implements LogicalUnitContentViewModel {
}
