package com.rentanex.drivedroid.components.create

import com.rentanex.fat.BlockDevice

class NonePartitionFormatter : PartitionFormatter {
    /**
     * Writes nothing; the device keeps whatever bytes it already holds.
     */
    override fun format(device: BlockDevice) {
    }
}
