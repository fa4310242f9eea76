/*
 * Treats a ByteBuffer as a BlockDevice whose position is the buffer's and whose size defaults to
 * its capacity; read puts bytes in, throwing BufferOverflowException if they don't fit.
 */
package com.rentanex.fat

import java.nio.ByteBuffer

class MemoryBlockDevice internal constructor(private val buffer: ByteBuffer, private val size: Long = buffer.capacity().toLong()) : BlockDevice {

    override fun getSize() = size

    override fun getPosition(): Long {
            return buffer.position().toLong()
        }
    override fun setPosition(value: Long) {
            buffer.position(value.toInt())
        }

    override fun read(buffer: ByteBuffer) {
        this.buffer.put(buffer)
    }
}
