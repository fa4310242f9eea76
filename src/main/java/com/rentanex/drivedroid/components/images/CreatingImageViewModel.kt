/*
 * Row model for an image still being created; progress is a fraction that the row scales onto its
 * progress bar.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.system.io.UserFileSize

internal data class CreatingImageViewModel(
    override val base: BaseImageViewModel,
    val progress: Float,
    private val status: String,
    val allocatedFileSize: UserFileSize,
    val totalFileSize: UserFileSize
) : ImageViewModel
