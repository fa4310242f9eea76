/*
 * Contract for loading, saving and clearing a single SavedUsbState.
 */
package com.rentanex.drivedroid.system.usb;

public interface LogicalUnitSavedStateStore {
    SavedUsbState load();

    void save(SavedUsbState usbSystem);

    void clear();
}
