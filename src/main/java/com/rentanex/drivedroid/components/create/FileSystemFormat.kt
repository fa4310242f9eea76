/*
 * Filesystem choices for a new image, each with a display title.
 */
package com.rentanex.drivedroid.components.create

enum class FileSystemFormat(val title: String) {
    NONE("None"),
    FAT("FAT"),
}
