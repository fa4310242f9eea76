/*
 * Holds one image directory: id, name, two paths, a nullable tree URI and a primary flag.
 */
package com.rentanex.drivedroid.components.support.data

data class ImageDirectory(
    val id: Long,
    val name: String,
    val physicalUserPath: String,
    val physicalRootPath: String,
    val documentTreeUri: String?,
    val primary: Boolean
)
