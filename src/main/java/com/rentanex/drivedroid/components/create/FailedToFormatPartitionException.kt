/*
 * Wraps a partition-formatting failure together with the requested filesystem format.
 */
package com.rentanex.drivedroid.components.create

class FailedToFormatPartitionException(private val fileSystemFormat: FileSystemFormat, e: Exception) : Exception(e)
