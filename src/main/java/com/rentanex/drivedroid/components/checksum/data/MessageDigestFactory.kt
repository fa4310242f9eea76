/*
 * Maps a ChecksumType to a MessageDigest by its name; an unknown name throws
 * NoSuchAlgorithmException.
 */
package com.rentanex.drivedroid.components.checksum.data

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MessageDigestFactory {
    @Throws(NoSuchAlgorithmException::class)
    fun createDigest(checksumType: ChecksumType): MessageDigest {
        return MessageDigest.getInstance(checksumType.name)
    }
}
