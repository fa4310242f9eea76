package com.rentanex.fat

import java.nio.ByteBuffer

class MemoryBlockDevice internal constructor(private val buffer: ByteBuffer, override val size: Long = buffer.capacity().toLong()) : BlockDevice {

    override var position: Long
        get() {
            return buffer.position().toLong()
        }
        set(value) {
            buffer.position(value.toInt())
        }

    /**
     * Copies the argument's remaining bytes at this buffer's position. If they do not fit,
     * ByteBuffer.put throws BufferOverflowException.
     */
    override fun read(buffer: ByteBuffer) {
        this.buffer.put(buffer)
    }
}
