/*
 * Immutable snapshot of one resize task's id, progress, status text and target size.
 */
package com.rentanex.drivedroid.components.images

data class ResizeImage(val taskId: Int,
                       val progress: Float,
                       val status: String,
                       val targetFileSize: Long)
