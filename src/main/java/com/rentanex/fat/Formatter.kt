/*
 * Lays down an empty FAT16 or FAT32 volume on a BlockDevice, choosing FAT32 for devices of 512 MiB
 * and up. Geometry comes from the device size: sector count, then sectors per cluster from a size
 * table, then FAT length from the sectors left per cluster. Each writer emits the boot sector, the
 * shared BPB and the type-specific BPB in offset order, then the bootloader bytes, the signature
 * at offset 510 and the first FAT entries of every FAT copy. FAT32 builds its first sector in
 * memory so it can write it twice, and places an FSInfo sector after it.
 */
package com.rentanex.fat

import java.nio.ByteBuffer
import java.util.Random

class Formatter internal constructor(private val device: BlockDevice) {
    private val defaultVolumeLabel = "NO NAME"
    private val defaultOemName = "MSWIN4.1"

    /**
     * A new Random is made on each read, so every defaulted volumeId differs; the Int is
     * sign-extended and can be negative.
     */
    internal val randomSerial: Long
        get() = Random().nextInt().toLong()

    @JvmOverloads
    fun formatVolume(
            oemName: String = defaultOemName,
            volumeId: Long = randomSerial,
            bootloader: ByteBuffer = ByteBuffer.wrap(Bootloaders.empty)) {

        // 536870912 bytes is 1048576 sectors of 512 bytes, so the FAT32 path always gets at least
        // 8 sectors per cluster.
        if (device.size >= 512 * 1024 * 1024) {
            writeFat32(oemName = oemName, volumeId = volumeId, bootloader = bootloader)
        } else if (device.size < 512 * 1024 * 1024) {
            writeFat16(oemName = oemName, volumeId = volumeId, bootloader = bootloader)
        }
    }

    /**
     * Integer division drops a trailing partial sector: 1000 bytes at 512 per sector gives 1.
     */
    internal fun sectorCount(bytesPerSector: Int): Long {
        return device.size / bytesPerSector
    }

    /**
     * A 100 MiB device has 204800 sectors of 512 bytes, which falls in the 262144 branch and gets
     * 4.
     */
    internal fun fat16SectorsPerCluster(totalSectors: Long): Int {
        // Throws above 4194304 sectors. 8400 sectors or fewer (the 4 MiB minimum image size) get 1
        // sector per cluster, which keeps the cluster count in the FAT16 range.
        return /* Set the number of sectors per cluster */ if (totalSectors <= 8400) {
                1
            } else if (totalSectors <= 32680) {
                /* <= 16MB disks: 2 sectors per cluster */
                2
            } else if (totalSectors <= 262144) {
                /* <= 128MB disks: 4 sectors per cluster */
                4
            } else if (totalSectors <= 524288) {
                /* <= 256MB disks: 8 sectors per cluster */
                8
            } else if (totalSectors <= 1048576) {
                /* <= 512MB disks: 16 sectors per cluster */
                16
            } else if (totalSectors <= 2097152) {
                /* <= 1GB disks: 32 sectors per cluster */
                32
            } else if (totalSectors <= 4194304) {
                /* <= 2GB disks: 64 sectors per cluster */
                64
            } else {
                throw NotImplementedError("Disk size of $totalSectors with FAT16 is not supported.")
            }
    }

    /**
     * Root entries are 32 bytes and round up, so 512 entries take 32 sectors; 256 is the count of
     * two-byte FAT16 entries in a 512-byte sector.
     */
    private fun computeFat16Sectors(totalSectors: Long, rootEntryCount: Int, bytesPerSector: Int, reservedSectors: Int, sectorsPerCluster: Int, fatCount: Int): Int {
        val rootDirSectors = ((rootEntryCount * 32) + (bytesPerSector - 1)) / bytesPerSector
        val tmpVal1 = totalSectors - (reservedSectors + rootDirSectors)
        val tmpVal2 = (256 * sectorsPerCluster) + fatCount

        // Ceiling division: 204800 sectors, 1 reserved, 32 root and 4 per cluster give tmpVal1 =
        // 204767, tmpVal2 = 1026 and 200 sectors per FAT.
        var fatSize = (tmpVal1 + (tmpVal2 - 1)) / tmpVal2

        return fatSize.toInt()
    }

    /**
     * Defaults can use earlier parameters, so overriding sectorsPerCluster or rootEntryCount
     * changes the computed fatSize16; 204800 sectors is at least 65536, so it goes into
     * totalSectors32 and totalSectors16 is 0.
     */
    @JvmOverloads internal fun writeFat16(rootEntryCount: Int = 512, bytesPerSector: Int = 512, reservedSectors: Int = 1, numFats: Int = 2, media: Int = 0xf0, driveNumber: Int = 0x00, oemName: String = defaultOemName, volumeLabel: String = defaultVolumeLabel, volumeId: Long = randomSerial,
                                          sectorsPerCluster: Int = fat16SectorsPerCluster(sectorCount(bytesPerSector)), totalSectors16: Int = if (sectorCount(bytesPerSector) < 65536) sectorCount(bytesPerSector).toInt() else 0, totalSectors32: Long = if (sectorCount(bytesPerSector) < 65536) 0 else sectorCount(bytesPerSector),
                                          fatSize16: Int = computeFat16Sectors(sectorCount(bytesPerSector), rootEntryCount, bytesPerSector, reservedSectors, sectorsPerCluster, numFats), bootloader: ByteBuffer = ByteBuffer.wrap(Bootloaders.empty)) {

        // Nothing seeks first, and GeneralBPB.writeTo checks for offset 11 after this, so the
        // device must start at position 0.
        val boot = BootSector(BS_OEMName = oemName)
        boot.writeTo(device)

        val generalBPB = GeneralBPB(
                bytesPerSector = bytesPerSector,
                sectorsPerCluster = sectorsPerCluster,
                reservedSectors = reservedSectors,
                numFats = numFats,
                rootEntryCount = rootEntryCount,
                totalSectors16 = totalSectors16,
                media = media,
                fatSize16 = fatSize16,
                totalSectors32 = totalSectors32)
        generalBPB.writeTo(device)

        val bios = Fat16BPB(BS_DrvNum = driveNumber, BS_VolLab = volumeLabel, BS_VolID = volumeId)
        bios.writeTo(device)

        // Bootloader bytes follow the Fat16BPB; any at offsets 510 and 511 are overwritten by the
        // signature next.
        device.read(bootloader)

        device.position = 510
        device.writeUInt16(0xaa55)

        // With 1 reserved sector and 200-sector FATs the copies start at bytes 512 and 102912;
        // four bytes fill the first two 16-bit entries.
        for (i in 0..numFats - 1) {
            device.position = ((reservedSectors + (i * fatSize16)) * bytesPerSector).toLong()
            device.writeIntsAsBytes(media, 0xff, 0xff, 0xff)
        }
    }

    internal fun fat32SectorsPerCluster(totalSectors: Long): Int {
        return /* Set the number of sectors per cluster */ if (totalSectors <= 66600) {
                0
            } else if (totalSectors <= 532480) {
                /* 66600 to 532479 sectors (32.5 - 259.9MB): 1 sector per cluster */
                1
            } else if (totalSectors <= 16777216) {
                /* 532480 to 16777215 sectors (260MB - 8GB): 8 sectors per cluster */
                8
            } else if (totalSectors <= 33554432) {
                /* 16777216 to 33554431 sectors (8GB - 16GB): 16 sectors per cluster */
                16
            } else if (totalSectors <= 67108864) {
                /* 33554432 to 67108863 sectors (16GB - 32GB): 32 sectors per cluster */
                32
            } else {
                /* greater than 67108864 sectors (> 32GB): 64 sectors per cluster */
                64
            }
    }

    /**
     * The divisor is halved because a 512-byte sector holds 128 four-byte FAT32 entries: 2097152
     * sectors, 32 reserved, no root entries and 8 per cluster give tmpVal2 = 1025 and 2046 sectors
     * per FAT.
     */
    private fun computeFat32Sectors(totalSectors: Long, rootEntryCount: Int, bytesPerSector: Int, reservedSectors: Int, sectorsPerCluster: Int, fatCount: Int): Long {
        val rootDirSectors = ((rootEntryCount * 32) + (bytesPerSector - 1)) / bytesPerSector
        val tmpVal1 = totalSectors - (reservedSectors + rootDirSectors)
        val tmpVal2 = ((256 * sectorsPerCluster) + fatCount) / 2
        val fatSize = (tmpVal1 + (tmpVal2 - 1)) / tmpVal2

        return fatSize
    }

    @JvmOverloads internal fun writeFat32(bytesPerSector: Int = 512, rootEntryCount: Int = 0, numFats: Int = 2, reservedSectors: Int = 0x20, media: Int = 0xf0, driveNumber: Int = 0x00, volumeLabel: String = defaultVolumeLabel, oemName: String = defaultOemName, volumeId: Long = randomSerial,
                                          sectorsPerCluster: Int = fat32SectorsPerCluster(sectorCount(bytesPerSector)), totalSectors32: Long = sectorCount(bytesPerSector),
                                          fatSize32: Long = computeFat32Sectors(totalSectors32, rootEntryCount, bytesPerSector, reservedSectors, sectorsPerCluster, numFats), bootloader: ByteBuffer = ByteBuffer.wrap(Bootloaders.empty)) {

        val jmpBoot = toByteArray(0xeb, 0x58, 0x90)
        val boot = BootSector(BS_jmpBoot = jmpBoot, BS_OEMName = oemName)

        // fatSize16 is 0 and totalSectors16 keeps its default 0, so the count lives only in
        // totalSectors32 and the FAT length in Fat32BPB.
        val generalBPB = GeneralBPB(bytesPerSector = bytesPerSector,
                sectorsPerCluster = sectorsPerCluster,
                reservedSectors = reservedSectors,
                numFats = numFats,
                rootEntryCount = rootEntryCount,
                media = media,
                fatSize16 = 0,
                totalSectors32 = totalSectors32)

        val bios = Fat32BPB(BPB_FATSz32 = fatSize32, BS_DrvNum = driveNumber, BS_VolID = volumeId, BS_VolLab = volumeLabel)

        // mark() records position 0 so the reset() calls below can rewind for the primary and the
        // backup copy.
        val headerBuffer = ByteBuffer.allocate(bytesPerSector)
        headerBuffer.mark()

        val firstDevice = MemoryBlockDevice(headerBuffer)

        boot.writeTo(firstDevice)
        generalBPB.writeTo(firstDevice)
        bios.writeTo(firstDevice)

        // A bootloader longer than the space left in the sector makes the buffer's put throw
        // BufferOverflowException.
        firstDevice.read(bootloader)

        firstDevice.position = 510
        firstDevice.writeUInt16(0xaa55)

        // After the signature the position is 512, so without rewinding the write below would send
        // nothing.
        headerBuffer.reset()

        // Writes at the device's current position, which must be 0; afterwards the device sits one
        // sector further on.
        device.read(headerBuffer)


        val rootDirSectors = ((rootEntryCount * 32)) / bytesPerSector
        val firstDataSector = reservedSectors + (numFats * fatSize32) + rootDirSectors
        // With the example sizes, firstDataSector = 32 + 2 * 2046 = 4124 and (2097152 - 4124) / 8
        // - 1 = 261627.
        val freeClusterCount = ((totalSectors32 - firstDataSector) / sectorsPerCluster) - 1

        val fsInfoSector = FSInfo(FSI_Free_Count = freeClusterCount, FSI_Nxt_Free = 2)

        // FSInfo's positions count from the start of the sector right after the header.
        val fsInfoDevice = WrappedBlockDevice(device, device.position, bytesPerSector.toLong())
        fsInfoSector.writeTo(fsInfoDevice)

        // The last write left the buffer at its limit; rewind again for the backup copy.
        headerBuffer.reset()

        device.position = bios.getBackupBootSector().toLong() * bytesPerSector
        device.read(headerBuffer)

        for (i in 0..numFats - 1) {
            // With 32 reserved sectors and 2046-sector FATs the copies start at bytes 16384 and
            // 1063936, each getting its first three 32-bit entries.
            device.position = (reservedSectors + (i * fatSize32)) * bytesPerSector

            device.writeIntsAsBytes(media, 0xff, 0xff, 0x0f)
            device.writeIntsAsBytes(0xff, 0xff, 0xff, 0x0f)
            device.writeIntsAsBytes(0xf8, 0xff, 0xff, 0x0f)
        }
    }

}
