/*
 * Holds a head, cylinder and sector triple; fromSectors derives one from a sector count at 63
 * sectors per track.
 */
package com.rentanex.drivedroid.core.disk;

public class CHSAddress
{
	public static final CHSAddress Empty = new CHSAddress(0, 0, 0);
	
	public int head;
	public int cylinder;
	public int sector;
	
	public CHSAddress(int head, int cylinder, int sector)
	{
		this.head = head;
		this.cylinder = cylinder;
		this.sector = sector;
	}
	
	public static CHSAddress fromSectors(long sectors)
	{
		long spt = 63;
		
		CHSAddress chs;
		
		// Example: 1000 sectors gives (0, 15, 55); any count whose cylinder exceeds 1023 gives the
		// fixed triple (254, 1023, 63).
		long cylinder = (int) (sectors / spt);
		if (cylinder <= 1023)
			chs = new CHSAddress(0, (int) cylinder, (int) (sectors % spt));
		else
			chs = new CHSAddress(254, 1023, 63);
		
		return chs;
	}
}
