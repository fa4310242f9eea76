/*
 * Formats a block device with a FAT filesystem and reports partition type 0x0B. The FAT variant is
 * chosen from the device's sector count before the library formatter runs.
 */
package com.rentanex.drivedroid.components.images.services

import com.rentanex.drivedroid.common.DLog

import de.waldheinz.fs.BlockDevice
import de.waldheinz.fs.fat.FatType
import de.waldheinz.fs.fat.SuperFloppyFormatter

import java.io.IOException

/**
 * Partition formatter for FAT filesystems
 */
class FatPartitionFormatter : PartitionFormatter {
    override val partitionType: Int
        get() = 0x0B

    @Throws(IOException::class)
    override fun format(device: BlockDevice) {
        val formatter = SuperFloppyFormatter.get(device)

        val sectors = (device.size / device.sectorSize)

        // For example, a 4 MiB device with 512-byte sectors has 8192 sectors and gets FAT12, 32
        // MiB gives 65536 and FAT16, and anything above 66600 gets FAT32.
        if (sectors <= 8400) {
            formatter.setFatType(FatType.FAT12)
        } else if (sectors <= 66600) {
            formatter.setFatType(FatType.FAT16)
        } else {
            formatter.setFatType(FatType.FAT32)
        }

        DLog.log("Using ${formatter.fatType} with $sectors sectors to format FAT")

        val fileSystem = formatter.format()
        fileSystem.f().f()
        fileSystem.e()
    }
}
