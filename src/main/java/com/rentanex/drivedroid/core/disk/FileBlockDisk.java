/*
 * Exposes a byte window of a RandomAccessFile as a block device with 512-byte sectors. Device
 * offset 0 maps to file byte offset, and size bounds every read and write. Reads and writes use
 * positional channel calls and loop until the buffer's remaining bytes are transferred. flush does
 * nothing, and isReadOnly reports false, so writes are allowed.
 */
package com.rentanex.drivedroid.core.disk;

import de.waldheinz.fs.BlockDevice;
import de.waldheinz.fs.ReadOnlyException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileBlockDisk implements BlockDevice
{
	public static final int BYTES_PER_SECTOR = 512;
	
	private RandomAccessFile file;
	private final FileChannel fc;
	
	private long offset;
	private long size;
	
	private boolean isClosed;
	
	
	public FileBlockDisk(RandomAccessFile file, long offset, long size) throws IOException
	{
		this.file = file;
		this.offset = offset;
		this.size = size;

		fc = file.getChannel();
		
		fc.position(this.offset);
	}
	
	@Override
	public long getSize() throws IOException
	{
		return size;
	}
	
	@Override
	public void read(long readOffset, ByteBuffer dest) throws IOException
	{
		System.out.println("read");
		int toRead = dest.remaining();
		// The whole request must fit inside the window. With size 1024, reading 512 bytes at 600
		// ends at 1112 and is rejected before any I/O.
		if (toRead + readOffset > getSize())
			throw new IOException("reading past end of device");
		
		
		while (toRead > 0)
		{
			// Reads at window start plus device offset, so offset 32256 and readOffset 512 read
			// file byte 32768. The call fills dest from its position and advances that position.
			int read = fc.read(dest, this.offset + readOffset);
			
			
			if (read < 0)
				throw new IOException();
			
			if (read + readOffset > getSize()) {
				throw new IOException();
			}
			
			toRead -= read;
			readOffset += read;
		}
	}
	
	@Override
	public void write(long writeOffset, ByteBuffer src) throws ReadOnlyException, IOException, IllegalArgumentException
	{
		System.out.println("write @" + writeOffset + "/" + getSize() + ": " + src.remaining());

		if (isReadOnly())
			throw new ReadOnlyException();
		
		int toWrite = src.remaining();
		
		if (toWrite + writeOffset > getSize())
			throw new IOException("writing past end of file");
		
		while (toWrite > 0)
		{
			// Each pass writes whatever remains in src at the advanced offset, so a partial write
			// continues where the last one stopped.
			int written = fc.write(src, this.offset + writeOffset);
			
			if (written < 0)
				throw new IOException();

			toWrite -= written;
			writeOffset += written;
		}
	}
	
	
	@Override
	public void flush() throws IOException
	{
		// nothing to do here

	}

	@Override
	public int getSectorSize() throws IOException
	{
		return BYTES_PER_SECTOR;
	}

	@Override
	public void close() throws IOException
	{
		// Closing the RandomAccessFile also closes the channel taken from it.
		isClosed = true;
		file.close();
	}

	@Override
	public boolean isClosed() {
		return isClosed;
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

}
