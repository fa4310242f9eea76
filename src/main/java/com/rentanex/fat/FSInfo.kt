/*
 * Writes the 512-byte FAT32 FSInfo sector in order, with each field preceded by an assertPosition
 * at its offset. The fields are the lead signature, 480 zero bytes, the structure signature, the
 * free count, the next-free value, 12 zero bytes and the trail signature at 508.
 */
package com.rentanex.fat

data class FSInfo(
        private val FSI_LeadSig: Long = 0x41615252,
        private val FSI_StrucSig: Long = 0x61417272,
        private val FSI_Free_Count: Long = 0xffffffff,
        private val FSI_Nxt_Free: Long = 0xffffffff,
        private val FSI_TrailSig: Long = 0xaa550000) {

    fun writeTo(device: BlockDevice) {
        device.assertPosition(0)
        device.writeUInt32(FSI_LeadSig)

        device.assertPosition(4)
        device.writeBytes(ByteArray(480))

        device.assertPosition(484)
        device.writeUInt32(FSI_StrucSig)

        device.assertPosition(488)
        device.writeUInt32(FSI_Free_Count)

        device.assertPosition(492)
        device.writeUInt32(FSI_Nxt_Free)

        device.assertPosition(496)
        device.writeBytes(ByteArray(12))

        device.assertPosition(508)
        device.writeUInt32(FSI_TrailSig)
    }
}
