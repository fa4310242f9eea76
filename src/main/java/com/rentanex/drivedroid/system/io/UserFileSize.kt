/*
 * Converts a byte count into a value in the largest unit it reaches, then prints it with at most
 * one decimal place and the unit's label. fromBytes picks the unit and toString formats the value.
 * equals and hashCode compare both the value and the unit.
 */
package com.rentanex.drivedroid.system.io

import java.text.DecimalFormat

class UserFileSize(private val size: Double, private val unit: FileSizeUnit) {
    companion object {
        private val sizeFormat = DecimalFormat("#0.#")

        fun fromBytes(bytes: Long): UserFileSize =
            when {
                bytes >= FileSizeUnit.GIGABYTE.multiplier ->
                    UserFileSize(bytes.toDouble() / FileSizeUnit.GIGABYTE.multiplier, FileSizeUnit.GIGABYTE)
                bytes >= FileSizeUnit.MEGABYTE.multiplier ->
                    UserFileSize(bytes.toDouble() / FileSizeUnit.MEGABYTE.multiplier, FileSizeUnit.MEGABYTE)
                bytes >= FileSizeUnit.KILOBYTE.multiplier ->
                    UserFileSize(bytes.toDouble() / FileSizeUnit.KILOBYTE.multiplier, FileSizeUnit.KILOBYTE)
                else ->
                    UserFileSize(bytes.toDouble(), FileSizeUnit.BYTE)
            }
    }

    /**
     * The "#0.#" pattern drops a zero fraction, so 3.0 prints "3" and 1.26 prints "1.3".
     */
    override fun toString(): String = sizeFormat.format(size) + " " + unit.label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserFileSize) return false
        return size.compareTo(other.size) == 0 && unit == other.unit
    }

    override fun hashCode(): Int {
        var result = size.hashCode()
        result = 31 * result + unit.hashCode()
        return result
    }
}
