/*
 * View model for an image whose file exists, adding its file size to the shared base data.
 */
package com.rentanex.drivedroid.components.images.sources

import com.rentanex.drivedroid.system.io.UserFileSize

data class NormalImageViewModel(
        private val base: BaseImageViewModel,
        val fileSize: UserFileSize
) : ImageViewModel {

    override fun getBaseViewModel(): BaseImageViewModel = base
}
