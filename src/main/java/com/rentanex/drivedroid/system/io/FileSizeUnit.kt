/*
 * Binary byte units with display labels, where each multiplier is a power of 1024. ALL_UNITS lists
 * them from smallest to largest.
 */
package com.rentanex.drivedroid.system.io

class FileSizeUnit(val label: String, val multiplier: Long) {
    override fun toString(): String {
        return label
    }

    companion object {
        val BYTE = FileSizeUnit("B", 1);
        val KILOBYTE = FileSizeUnit("KB", 1024);
        val MEGABYTE = FileSizeUnit("MB", 1024*1024);
        val GIGABYTE = FileSizeUnit("GB", 1024*1024*1024);

        val ALL_UNITS = arrayOf(BYTE, KILOBYTE, MEGABYTE, GIGABYTE);
    }
}
