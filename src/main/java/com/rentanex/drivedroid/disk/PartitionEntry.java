package com.rentanex.drivedroid.disk;

import de.waldheinz.fs.BlockDevice;

import java.io.IOException;

/**
 * An entry in the partition table of a MBR.
 */
public class PartitionEntry extends Sector {
	
	/* package */ PartitionEntry(BlockDevice device, long offset) {
		// Each partition table entry is 16 bytes. The layout is: status at 0, start CHS at 1–3,
		// type at 4, end CHS at 5–7, first LBA at 8 and sector count at 12.
		super(device, offset, 16);
	}

	/**
	 * Sets the partition status byte.
	 *
	 * @param status the new partition status
	 */
	public void setStatus(int status) {
		writeByte(0, status);
	}

	/**
	 * The CHS address of the first absolute sector in the
	 * partition
	 *
	 * @param address the address of the first sector in this partition
	 */
	public void setStartAddress(CHSAddress address) {
		writeChs(1, address);
	}

	/**
	 * The code for the partition
	 *
	 * @param type the partition type
	 */
	public void setType(int type) {
		writeByte(4, type);
	}

	/**
	 * The CHS address of the last absolute sector in the
	 * partition
	 *
	 * @param address the address of the last sector in this partition
	 */
	public void setEndAddress(CHSAddress address) {
		writeChs(5, address);
	}

	/**
	 * The LBA of the first absolute sector in the partition
	 *
	 * @param sectorOffset the logical block address of the first sector in this partition
	 */
	public void setStartSector(long sectorOffset) { writeInt(8, sectorOffset); }

	/**
	 * The LBA of the first absolute sector in the partition
	 *
	 * @return the logical block address of the first sector in this partition
	 */
	public long getStartSector() { return readInt(8); }

	/**
	 * The number of sectors in the partition
	 *
	 * @param sectors the number of sectors in this partition
	 */
	public void setSectorCount(long sectors) { writeInt(12, sectors); }

	/**
	 * The number of sectors in the partition
	 *
	 * @return the number of sectors in this partition
	 */
	public long getSectorCount() { return readInt(12); }

	/**
	 * Writes a CHS address to the entry.
	 *
	 * @param offset the offset in the sector to store the CHS
	 *               address at
	 * @param address the address to store
	 */
	protected void writeChs(int offset, CHSAddress address) {
		// The head must be 0–255, or writeByte throws.
		writeByte(offset + 0, address.head);
		// Holds the sector in the low 6 bits and cylinder bits 8–9 in the top 2 bits. For example,
		// cylinder 1023 with sector 63 gives 0x3F | 0xC0 = 0xFF.
		writeByte(offset + 1,
				((address.sector) & 0x3F) | (((((address.cylinder) & 0x300) >> 8) & 0x03) << 6));
		// Holds the low 8 bits of the cylinder, so 1023 gives 0xFF.
		writeByte(offset + 2, (address.cylinder) & 0xFF);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void read() throws IOException {
		// This override widens read() from protected to public, so callers can load an existing
		// entry.
		super.read();
	}
}
