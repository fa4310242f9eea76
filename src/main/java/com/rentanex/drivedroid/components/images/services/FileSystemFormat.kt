/*
 * Filesystem choices for a new image, each with a display title.
 */
package com.rentanex.drivedroid.components.images.services

enum class FileSystemFormat(val title: String) {
    NONE("None"),
    FAT("FAT")
}
