/*
 * View model for an image being hosted, adding its file size.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.system.io.UserFileSize

data class HostedImageViewModel(override val base: BaseImageViewModel, val fileSize: UserFileSize) : ImageViewModel
