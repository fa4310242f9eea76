package com.rentanex.drivedroid.components.images.services

import de.waldheinz.fs.BlockDevice

class NonePartitionFormatter : PartitionFormatter {
    override val partitionType: Int
        get() = 0x00

    /**
     * Leaves the device contents untouched; no filesystem is written.
     */
    override fun format(device: BlockDevice) {
        // We don't have to do anything
    }

}
