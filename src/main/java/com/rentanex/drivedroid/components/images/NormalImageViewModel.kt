/*
 * Row data for an existing image: its base model plus its file size, compared by value.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.system.io.UserFileSize

data class NormalImageViewModel(
        override val base: BaseImageViewModel,
        val fileSize: UserFileSize) : ImageViewModel
