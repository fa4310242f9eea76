/*
 * Pairs an amount with a unit. fromBytes picks the largest unit that divides the byte count
 * exactly, and getBytes multiplies back.
 */
package com.rentanex.drivedroid.system.io

class ExactUserFileSize(val amount: Long, val unit: FileSizeUnit) {

    fun getBytes(): Long {
        return amount * unit.multiplier
    }

    override fun toString(): String {
        return "$amount ${unit.label}"
    }

    companion object {

        fun fromBytes(bytes: Long): ExactUserFileSize {
            // Units are tried from largest to smallest, so 3145728 gives "3 MB" while 1536 stays
            // "1536 B". Zero is divisible by every unit, so it becomes "0 GB".
            if (bytes % FileSizeUnit.GIGABYTE.multiplier == 0L) {
                return ExactUserFileSize(bytes / FileSizeUnit.GIGABYTE.multiplier, FileSizeUnit.GIGABYTE)
            } else if (bytes % FileSizeUnit.MEGABYTE.multiplier == 0L) {
                return ExactUserFileSize(bytes / FileSizeUnit.MEGABYTE.multiplier, FileSizeUnit.MEGABYTE)
            } else if (bytes % FileSizeUnit.KILOBYTE.multiplier == 0L) {
                return ExactUserFileSize(bytes / FileSizeUnit.KILOBYTE.multiplier, FileSizeUnit.KILOBYTE)
            } else {
                return ExactUserFileSize(bytes, FileSizeUnit.BYTE)
            }
        }
    }
}
