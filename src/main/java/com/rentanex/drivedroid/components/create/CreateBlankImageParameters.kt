/*
 * Immutable settings for a blank image: file name, size, partition-table flag, and filesystem
 * format.
 */
package com.rentanex.drivedroid.components.create

/**
 * Callers cannot read the private partitiontable, but equals, hashCode and copy still include it.
 */
data class CreateBlankImageParameters(val fileName: String, val size: Long, private val partitiontable: Boolean, val filesystem: FileSystemFormat) {
    companion object {}
}
