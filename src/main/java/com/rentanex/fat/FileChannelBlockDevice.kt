package com.rentanex.fat

import java.nio.ByteBuffer
import java.nio.channels.FileChannel

class FileChannelBlockDevice internal constructor(private val channel: FileChannel) : BlockDevice {
    override val size: Long = channel.size()

    override var position: Long
        get() {
            return channel.position()
        }
        set(value) {
            channel.position(value)
        }

    /**
     * Copies the buffer's remaining bytes into the channel at the current position, advancing
     * both.
     */
    override fun read(buffer: ByteBuffer) {
        channel.write(buffer)
    }
}
