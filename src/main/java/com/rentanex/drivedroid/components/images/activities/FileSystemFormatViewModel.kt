/*
 * Describes one file-system format choice; toString returns the title, not the name or the id.
 */
package com.rentanex.drivedroid.components.images.activities

class FileSystemFormatViewModel(
        private val id: Int,
        val name: String,
        private val title: String
) {

    override fun toString(): String {
        return title
    }
}
