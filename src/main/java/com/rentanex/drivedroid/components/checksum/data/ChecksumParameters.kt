/*
 * Input to ChecksumService: which digest to compute, on which file.
 */
package com.rentanex.drivedroid.components.checksum.data

class ChecksumParameters(
        val checksumType: ChecksumType,
        val filePath: String)
