/*
 * Fills one 16-byte partition table entry. Status, start CHS, type, end CHS, start LBA and sector
 * count go at bytes 0, 1, 4, 5, 8 and 12.
 */
package com.rentanex.drivedroid.core.disk;

import de.waldheinz.fs.BlockDevice;

public class PartitionEntry extends Sector
{

	PartitionEntry(BlockDevice device, long offset)
	{
		super(device, offset, 16);
	}
	
	public void setStatus(int status) { set8(0, status); }
	public void setFirstSector(CHSAddress chs) { setCHS(1, chs); }
	public void setPartitionType(int partitionType) { set8(4, partitionType); }
	public void setLastSector(CHSAddress chs) { setCHS(5, chs); }
	public void setLBA(long address) { set32(8, address); }
	public void setLBA(long cylindes, long heads, long sectors) {
		long hpc = 16;
		long spt = 63;
		
		// Assumes 16 heads and 63 sectors per track, with sectors counted from 1. For example, (1,
		// 0, 1) gives 16 * 63 = 1008.
		long lba = (cylindes * hpc + heads) * spt + sectors - 1;
		setLBA(lba);
	}
	public void setNumberOfSectors(long numberOfSectors) { set32(12, numberOfSectors); }
	
	
	protected void setCHS(int offset, CHSAddress chs)
	{
		set8(offset + 0, chs.head);
		// The sector fills the low 6 bits and cylinder bits 8-9 fill the top 2. Cylinder 1023 with
		// sector 63 packs as 0xFF here and 0xFF in the next byte.
		set8(offset + 1, (chs.sector & 0x3f) | (((((chs.cylinder & 0x300) >> 8) & 0x3) << 6)));
		set8(offset + 2, chs.cylinder & 0xff);
 	}

}
