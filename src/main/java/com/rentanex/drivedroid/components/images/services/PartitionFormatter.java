package com.rentanex.drivedroid.components.images.services;

import de.waldheinz.fs.BlockDevice;

import java.io.IOException;

/**
 * Allows the formatting of a partition on a block device.
 */
public interface PartitionFormatter {
    /**
     * Formats the given block device.
     * @param device The block device that should be formatted.
     * @throws IOException
     */
    void format(BlockDevice device) throws IOException;

    /**
     * Returns the partition type that should be used for this formatter.
     * @return The partition type.
     */
    int getPartitionType();
}
