/*
 * Carries one listed file's name and its optional size from the file system.
 */
package com.rentanex.drivedroid.components.images

data class ImageDirectoryFile(val fileName: String, val size: Long?)
