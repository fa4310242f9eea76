/*
 * Describes a blank image to create: file name, size, whether to write a partition table, and
 * filesystem. saveToBundle and fromBundle use the same four keys and store the filesystem by enum
 * name, so a round trip rebuilds an equal object.
 */
package com.rentanex.drivedroid.components.images.services

import android.os.Bundle

data class CreateBlankImageParameters(val fileName: String, val size: Long, val partitiontable: Boolean, val filesystem: FileSystemFormat) {
    fun saveToBundle(bundle: Bundle) {
        bundle.putString("fileName", fileName)
        bundle.putString("filesystem", filesystem.name)
        bundle.putBoolean("partitiontable", partitiontable)
        bundle.putLong("size", size)
    }

    companion object {
        fun fromBundle(bundle: Bundle): CreateBlankImageParameters {
            val fileName = bundle.getString("fileName")
            // valueOf throws if the stored name matches no FileSystemFormat constant.
            val filesystem = FileSystemFormat.valueOf(bundle.getString("filesystem"))
            val partitiontable = bundle.getBoolean("partitiontable")
            val size = bundle.getLong("size")

            return CreateBlankImageParameters(fileName, size, partitiontable, filesystem)
        }
    }
}
