/*
 * Spinner entry for a format; toString returns the shown title.
 */
package com.rentanex.drivedroid.components.create

class FileSystemFormatViewModel(val index: Int, val name: String, val title: String) {
    override fun toString(): String {
        return title
    }
}
