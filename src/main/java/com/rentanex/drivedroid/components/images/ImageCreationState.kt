package com.rentanex.drivedroid.components.images

/**
 * Container class that contains the state information of an create process
 */
data class ImageCreationState(
        val taskId: Int,
        val progress: Float,
        val status: String,
        val targetFileSize: Long
)
