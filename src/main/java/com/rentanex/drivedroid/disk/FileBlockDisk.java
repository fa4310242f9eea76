/*
 * Exposes a window of a RandomAccessFile, starting at offset and size bytes long, as a writable
 * BlockDevice with 512-byte sectors. read and write take offsets relative to the window, add the
 * window offset, and loop on positional channel calls until the buffer is drained. close closes
 * the file and marks the device closed.
 */
package com.rentanex.drivedroid.disk;

import de.waldheinz.fs.BlockDevice;
import de.waldheinz.fs.ReadOnlyException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileBlockDisk implements BlockDevice {

	private RandomAccessFile file;
	private long size;
	private long offset;
	private final FileChannel channel;
	private boolean closed;

	public FileBlockDisk(RandomAccessFile file, long offset, long size) throws IOException {
		this.file = file;
		this.offset = offset;
		this.size = size;
		this.channel = this.file.getChannel();

		channel.position(this.offset);
	}

	@Override
	public long getSize() throws IOException {
		return size;
	}

	@Override
	public void read(long devOffset, ByteBuffer dest) throws IOException {
		int destBufferSize = dest.remaining();
		// The bound check runs before any I/O, so a request that reaches past size fails without
		// touching dest; e.g. with size 1024, reading 512 bytes at 600 needs 1112 and is refused.
		if (destBufferSize + devOffset > getSize()) {
			throw new IOException("reading past end of device");
		}

		while (destBufferSize > 0) {
			int count = channel.read(dest, offset + devOffset);
			if (count < 0) {
				throw new IOException();
			}

			if (count + devOffset > getSize()) {
				throw new IOException();
			}

			destBufferSize -= count;
			devOffset += count;
		}
	}

	@Override
	public void write(long devOffset, ByteBuffer src) throws ReadOnlyException, IOException, IllegalArgumentException {
		if (isReadOnly()) throw new ReadOnlyException();
		int srcBufferSize = src.remaining();
		if (srcBufferSize + devOffset > getSize())
			throw new IOException("writing past end of file");

		while (srcBufferSize > 0) {
			// Positional channel writes leave the channel position unchanged, so the position set
			// in the constructor plays no part here.
			int count = channel.write(src, offset + devOffset);
			if (count < 0) throw new IOException();
			srcBufferSize -= count;
			devOffset += count;
		}
	}

	@Override
	public int getSectorSize() throws IOException {
		return 512;
	}

	public boolean isReadOnly() {
		return false;
	}

	@Override
	public void flush() throws IOException { }

	@Override
	public void close() throws IOException { closed = true; file.close(); }

	@Override
	public boolean isClosed() { return closed; }
}
