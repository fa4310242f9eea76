/*
 * Immutable event carrying the index of the logical unit to eject, with value equality on that
 * index.
 */
package com.rentanex.drivedroid.components.devices;

import com.rentanex.common.events.Event;

public final class EjectEvent implements Event {
    private final int logicalUnitIndex;

    public EjectEvent(int logicalUnitIndex) {
        this.logicalUnitIndex = logicalUnitIndex;
    }

    public final int getLogicalUnitIndex() {
        return this.logicalUnitIndex;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof EjectEvent) && this.logicalUnitIndex == ((EjectEvent) obj).logicalUnitIndex);
    }

    @Override
    public int hashCode() {
        // The index itself serves as the hash, so equal events hash alike; for example, index 2
        // gives hash 2.
        return this.logicalUnitIndex;
    }

    @Override
    public String toString() {
        return "EjectEvent(logicalUnitIndex=" + this.logicalUnitIndex + ')';
    }
}
