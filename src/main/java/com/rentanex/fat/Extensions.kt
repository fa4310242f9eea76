package com.rentanex.fat

import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * Kotlin assert only checks when JVM assertions are enabled; otherwise a misplaced write is not
 * reported.
 */
fun BlockDevice.assertPosition(expected: Int) {
    assert(position == expected.toLong()) {
        "Actual position ($position) did not equal expected position ($expected)"
    }
}

fun BlockDevice.writeBytes(bytes: ByteArray) {
    val buffer = ByteBuffer.wrap(bytes)
    write(buffer)
}

fun BlockDevice.writeString(str: String, charset: Charset) {
    writeBytes(str.toByteArray(charset))
}

fun BlockDevice.writeIntsAsBytes(vararg bytes: Int) {
    val byteArray = bytes.map { it.toByte() }.toByteArray()
    writeBytes(byteArray)
}

/**
 * Little-endian, low byte first: 0x1234 writes 34 12.
 */
fun BlockDevice.writeUInt16(v: Int) {
    writeIntsAsBytes(
            v.shr(0).and(0xff),
            v.shr(8).and(0xff))
}

/**
 * Takes Long so values up to 0xffffffff fit; 0xaa550000 writes 00 00 55 aa.
 */
fun BlockDevice.writeUInt32(v: Long) {
    writeIntsAsBytes(
            v.shr(0).and(0xff).toInt(),
            v.shr(8).and(0xff).toInt(),
            v.shr(16).and(0xff).toInt(),
            v.shr(24).and(0xff).toInt())
}

fun byteArrayOf(vararg bytes: Int) = bytes.map { it.toByte() }.toByteArray()
