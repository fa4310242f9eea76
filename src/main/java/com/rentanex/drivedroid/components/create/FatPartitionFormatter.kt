/*
 * Implements PartitionFormatter by logging a message, then running formatVolume on a Formatter
 * wrapped around the given block device.
 */
package com.rentanex.drivedroid.components.create

import com.rentanex.fat.BlockDevice
import com.rentanex.fat.Formatter
import org.slf4j.LoggerFactory
import java.io.IOException

class FatPartitionFormatter : PartitionFormatter {

    private val logger = LoggerFactory.getLogger(javaClass)

    @Throws(IOException::class)
    override fun format(device: BlockDevice) {
        logger.info("Formatting FAT...")
        Formatter(device).formatVolume()
    }
}
