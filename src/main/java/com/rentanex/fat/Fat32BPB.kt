/*
 * Writes the FAT32 boot fields from offset 36 through 89. These are the FAT size, flags, version,
 * root cluster, FSInfo and backup sector numbers, and 12 reserved zero bytes. After them come the
 * drive, signature, volume ID, label and type fields that the FAT16 layout puts at 36, here moved
 * to 64. Most writes follow an assertPosition, so the bytes before 36 must be written first.
 * getBackupBootSector returns the same value written at offset 50.
 */
package com.rentanex.fat

data class Fat32BPB(
        private val BPB_FATSz32: Long = 204544,
        private val BPB_ExtFlags: Int = 0,
        private val BPB_FSVer: Int = 0,
        private val BPB_RootClus: Long = 2,
        private val BPB_FSInfo: Int = 1,
        private val BPB_BkBootSec: Int = 6,
        private val BS_DrvNum: Int = 0,
        private val BS_BootSig: Int = 0x29,
        private val BS_VolID: Long = 0x136808bf,
        private val BS_VolLab: String = "NO NAME",
        private val BS_FilSysType: String = "FAT32") {

    fun getBackupBootSector() = BPB_BkBootSec

    fun writeTo(device: BlockDevice) {
        device.assertPosition(36)
        device.writeUInt32(BPB_FATSz32)

        device.assertPosition(40)
        device.writeUInt16(BPB_ExtFlags)

        device.assertPosition(42)
        device.writeUInt16(BPB_FSVer)

        device.assertPosition(44)
        device.writeUInt32(BPB_RootClus)

        device.assertPosition(48)
        device.writeUInt16(BPB_FSInfo)

        device.assertPosition(50)
        device.writeUInt16(BPB_BkBootSec)

        device.assertPosition(52)
        // Three 32-bit zeros fill reserved bytes 52 to 63, and only the first is position-checked.
        device.writeUInt32(0) // BPB_Reserved

        device.writeUInt32(0) // BPB_Reserved

        device.writeUInt32(0) // BPB_Reserved

        device.assertPosition(64)
        device.writeIntsAsBytes(BS_DrvNum)

        device.assertPosition(65)
        device.writeIntsAsBytes(0) // BS_Reserved1

        device.assertPosition(66)
        device.writeIntsAsBytes(BS_BootSig)

        device.assertPosition(67)
        device.writeUInt32(BS_VolID)

        device.assertPosition(71)
        device.writeString(BS_VolLab.padEnd(11), Charsets.US_ASCII)

        device.assertPosition(82)
        device.writeString(BS_FilSysType.padEnd(8), Charsets.US_ASCII)
    }
}
