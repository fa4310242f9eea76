/*
 * Hex digest and its type; the source path stays private.
 */
package com.rentanex.drivedroid.components.checksum.data

class ChecksumResult(
        val checksumType: ChecksumType,
        val checksum: String,
        private val filePath: String)
