/*
 * Writes the first 11 bytes of a FAT boot sector, the jump bytes at offset 0 and then the OEM name
 * space-padded to 8 bytes.
 */
package com.rentanex.fat

data class BootSector(
        val BS_jmpBoot: ByteArray = toByteArray(0xeb, 0x3c, 0x90),
        val BS_OEMName: String = "MSWIN4.1") {

    fun writeTo(device: BlockDevice) {
        device.assertPosition(0)
        device.writeBytes(BS_jmpBoot)

        device.assertPosition(3)
        device.writeString(BS_OEMName.padEnd(8), Charsets.US_ASCII)
    }
}
