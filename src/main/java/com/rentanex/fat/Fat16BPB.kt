/*
 * Writes the FAT16 extended boot fields at offsets 36 to 61. These are the drive number, a zero
 * byte, the signature byte, the volume ID, the label padded to 11 bytes and the type string padded
 * to 8. Each write follows an assertPosition, so offsets 0 to 35 must already be written.
 */
package com.rentanex.fat

data class Fat16BPB(
        private val BS_DrvNum: Int = 0,
        private val BS_VolID: Long = 0x00000000,
        private val BS_VolLab: String = "NO NAME",
        private val BS_FilSysType: String = "FAT16") {

    fun writeTo(device: BlockDevice) {
        device.assertPosition(36)
        device.writeIntsAsBytes(BS_DrvNum)

        device.assertPosition(37)
        device.writeIntsAsBytes(0)

        device.assertPosition(38)
        device.writeIntsAsBytes(0x29) // BS_BootSig

        device.assertPosition(39)
        device.writeUInt32(BS_VolID)

        device.assertPosition(43)
        device.writeString(BS_VolLab.padEnd(11), Charsets.US_ASCII)

        device.assertPosition(54)
        device.writeString(BS_FilSysType.padEnd(8), Charsets.US_ASCII)
    }
}
