/*
 * Caches a fixed-size little-endian byte window of a BlockDevice at a given offset. Subclasses
 * change bytes through the write helpers, which mark the sector dirty, and flush writes the whole
 * buffer back only when it is dirty. A new Sector starts dirty, so flushing without a prior read
 * writes its zero-filled buffer.
 */
package com.rentanex.drivedroid.disk;

import de.waldheinz.fs.BlockDevice;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class Sector {

	private final long offset;

	private final BlockDevice device;
	protected final ByteBuffer buffer;

	private boolean dirty;

	protected Sector(BlockDevice device, long offset, int size) {
		this.offset = offset;
		this.device = device;
		this.buffer = ByteBuffer.allocate(size);

		//the sector always is in little endian
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		dirty = true;
	}

	protected void read() throws IOException {
		buffer.rewind();
		buffer.limit(buffer.capacity());
		device.read(offset, buffer);
		dirty = false;
	}

	public final boolean isDirty() {
		return this.dirty;
	}

	public final void flush() throws IOException {
		if (this.isDirty()) {
			buffer.position(0);
			buffer.limit(buffer.capacity());
			device.write(offset, buffer);
			dirty = false;
		}
	}

	protected int readUnsignedShort(int offset) {
		return (int) (0xFFFF & buffer.getShort(offset));
	}

	/**
	 * Reads the 32 bits as unsigned, e.g. bytes FF FF FF FF give 4294967295 rather than -1;
	 * writeInt keeps only the low 32 bits of its long.
	 */
	protected long readInt(int offset) { return 0xFFFFFFFFL & buffer.getInt(offset); }

	protected void writeShort(int offset, int value) {
		buffer.putShort(offset, (short)((0x0FFFF) & value));
		dirty = true;
	}

	protected void writeInt(int offset, long value) {
		buffer.putInt(offset, (int)value);
		dirty = true;
	}

	/**
	 * Only 0 to 255 pass, so 256 or -1 throw before the buffer changes.
	 */
	protected void writeByte(int offset, int value) {
		if ((value & 0xFF) != value) {
			throw new IllegalArgumentException(value +
					" too big to be stored in a single octet");
		}
		buffer.put(offset, (byte) (value & 0xFF));
		dirty = true;
	}
}
