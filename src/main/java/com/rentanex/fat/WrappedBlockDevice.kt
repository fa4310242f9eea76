/*
 * Exposes a window of another device starting at offset, translating positions both ways, and
 * clips each read so nothing past size reaches the wrapped device.
 */
package com.rentanex.fat

import java.nio.ByteBuffer

class WrappedBlockDevice internal constructor(private val device: BlockDevice, private val offset: Long, private val size: Long) : BlockDevice {

    override fun getSize() = size

    override fun getPosition(): Long {
            return device.position - offset
        }
    override fun setPosition(value: Long) {
            device.position = value + offset
        }

    override fun read(buffer: ByteBuffer) {
        val remaining = size - this.position

        // Size 512, position 500 and 20 bytes given make newBufferSize -8, so only a 12-byte slice
        // is passed on.
        val newBufferSize = remaining - buffer.remaining()

        if (newBufferSize < 0) {
            buffer.slice().apply {
                limit(limit() + newBufferSize.toInt())
            }.let {
                device.read(it)
            }
        } else {
            device.read(buffer)
        }

    }
}
