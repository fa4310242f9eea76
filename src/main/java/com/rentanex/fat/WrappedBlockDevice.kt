package com.rentanex.fat

import java.nio.ByteBuffer

class WrappedBlockDevice internal constructor(private val device: BlockDevice, private val offset: Long, override val size: Long) : BlockDevice {

    override var position: Long
        get() {
            return device.position - offset
        }
        set(value) {
            device.position = value + offset
        }

    override fun read(buffer: ByteBuffer) {
        // Example: with size 512, position 500 and 20 bytes given, newBufferSize is -8, so only 12
        // bytes pass through a slice. The argument's own position is not advanced.
        val remaining = size - this.position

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
