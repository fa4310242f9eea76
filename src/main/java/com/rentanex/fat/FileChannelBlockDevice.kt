/*
 * Adapts a FileChannel to BlockDevice, reading the size once at construction and delegating
 * position to the channel.
 */
package com.rentanex.fat

import java.nio.ByteBuffer
import java.nio.channels.FileChannel

class FileChannelBlockDevice internal constructor(private val channel: FileChannel) : BlockDevice {
    private val size: Long = channel.size()

    override fun getSize() = size

    override fun getPosition(): Long {
            return channel.position()
        }
    override fun setPosition(value: Long) {
            channel.position(value)
        }

    override fun read(buffer: ByteBuffer) {
        // Writes the buffer's remaining bytes into the channel at its current position.
        channel.write(buffer)
    }
}
