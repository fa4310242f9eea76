/*
 * Wraps a list of InitRcFileInformation entries, each a file path with its contents.
 */
package com.rentanex.drivedroid.components.support.data

data class InitRcInformation(
    val initRcFiles: List<InitRcFileInformation>
)
