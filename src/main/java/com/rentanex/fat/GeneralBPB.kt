/*
 * Holds the BIOS parameter block fields shared by FAT16 and FAT32 and writes them in boot-sector
 * order. writeTo must start at byte 11 and checks the offset before each field, ending at byte 36;
 * equals, hashCode and toString cover all twelve fields.
 */
package com.rentanex.fat

internal class GeneralBPB(
        val bytesPerSector: Int = 0x200,
        val sectorsPerCluster: Int = 0x10,
        val reservedSectors: Int = 0x01,
        val numFats: Int = 2,
        val rootEntryCount: Int = 0x200,
        val totalSectors16: Int = 0x0,
        val media: Int = 240,
        val fatSize16: Int = 208,
        val sectorsPerTrack: Int = 32,
        val numHeads: Int = 64,
        val hiddenSectors: Long = 0,
        val totalSectors32: Long = 819200) {

    /**
     * Each assertPosition pins a field to its offset, so reordering writes or changing a field's
     * width breaks the next check.
     */
    internal fun writeTo(device: BlockDevice) {
        device.assertPosition(11)
        device.writeUInt16(bytesPerSector)
        device.assertPosition(13)
        // Sectors per cluster, FAT count and media are single bytes; the rest are 16- or 32-bit.
        device.writeIntsAsBytes(sectorsPerCluster)
        device.assertPosition(14)
        device.writeUInt16(reservedSectors)
        device.assertPosition(16)
        device.writeIntsAsBytes(numFats)
        device.assertPosition(17)
        device.writeUInt16(rootEntryCount)
        device.assertPosition(19)
        // Formatter fills totalSectors16 only below 65536 sectors and otherwise leaves it 0, with
        // the count in totalSectors32.
        device.writeUInt16(totalSectors16)
        device.assertPosition(21)
        device.writeIntsAsBytes(media)
        device.assertPosition(22)
        device.writeUInt16(fatSize16)
        device.assertPosition(24)
        device.writeUInt16(sectorsPerTrack)
        device.assertPosition(26)
        device.writeUInt16(numHeads)
        device.assertPosition(28)
        device.writeUInt32(hiddenSectors)
        device.assertPosition(32)
        device.writeUInt32(totalSectors32)
    }

    /**
     * Compares every field, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneralBPB) return false

        return bytesPerSector == other.bytesPerSector && sectorsPerCluster == other.sectorsPerCluster && reservedSectors == other.reservedSectors && numFats == other.numFats && rootEntryCount == other.rootEntryCount && totalSectors16 == other.totalSectors16 && media == other.media && fatSize16 == other.fatSize16 && sectorsPerTrack == other.sectorsPerTrack && numHeads == other.numHeads && hiddenSectors == other.hiddenSectors && totalSectors32 == other.totalSectors32
    }

    override fun hashCode(): Int {
        var result = bytesPerSector
        result = 31 * result + sectorsPerCluster
        result = 31 * result + reservedSectors
        result = 31 * result + numFats
        result = 31 * result + rootEntryCount
        result = 31 * result + totalSectors16
        result = 31 * result + media
        result = 31 * result + fatSize16
        result = 31 * result + sectorsPerTrack
        result = 31 * result + numHeads
        // Folds a Long into an Int by xoring its high and low halves, as Long.hashCode does.
        result = 31 * result + (hiddenSectors xor hiddenSectors.ushr(32)).toInt()
        result = 31 * result + (totalSectors32 xor totalSectors32.ushr(32)).toInt()
        return result
    }

    /**
     * Labels use the FAT boot sector field names, not the property names.
     */
    override fun toString(): String {
        return "GeneralBPB(BPB_BytsPerSec=$bytesPerSector, BPB_SecPerClus=$sectorsPerCluster, BPB_ResvdSecCnt=$reservedSectors, BPB_NumFATs=$numFats, BPB_RootEntCnt=$rootEntryCount, BPB_TotSec16=$totalSectors16, BPB_Media=$media, BPB_FATSz16=$fatSize16, BPB_SecPerTrk=$sectorsPerTrack, BPB_NumHeads=$numHeads, BPB_HiddSec=$hiddenSectors, BPB_TotSec32=$totalSectors32)"
    }
}
