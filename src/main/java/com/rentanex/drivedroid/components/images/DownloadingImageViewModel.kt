package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.system.io.UserFileSize

/**
 * Row state for an image still downloading. Data-class equality lets the view holder skip
 * rebinding unchanged rows.
 */
data class DownloadingImageViewModel(
    override val base: BaseImageViewModel,

    /**
     * The total file size of this image.
     */
    val totalFileSize: UserFileSize,

    /**
     * The size downloaded so far.
     */
    val sizeDownloadedSoFar: UserFileSize,

    /**
     * A value between 0.0 and 1.0 indicating how far this download is complete.
     */
    val fractionComplete: Double,

    /**
     * Whether or not the download has started yet, or is still in the process of being
     * initialized.
     */
    val initializing: Boolean
) : ImageViewModel
