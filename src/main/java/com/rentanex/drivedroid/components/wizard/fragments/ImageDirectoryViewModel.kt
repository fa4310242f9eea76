/*
 * Immutable view data holding two paths for the image directory page: user and root.
 */
package com.rentanex.drivedroid.components.wizard.fragments

data class ImageDirectoryViewModel(
        val userPath: String,
        val rootPath: String
)
