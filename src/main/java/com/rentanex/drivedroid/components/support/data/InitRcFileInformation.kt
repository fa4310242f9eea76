/*
 * Pairs one file path with that file's text contents.
 */
package com.rentanex.drivedroid.components.support.data

data class InitRcFileInformation(
    val filePath: String,
    val contents: String
)
