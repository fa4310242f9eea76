/*
 * Wraps a formatting failure together with the filesystem format being applied.
 */
package com.rentanex.drivedroid.components.images.services

class FailedToFormatPartitionException(private val fileSystemFormat: FileSystemFormat, e: Exception) : Exception(e)
