/*
 * Holds a head, cylinder and sector triple and derives one from a total sector count.
 */
package com.rentanex.drivedroid.disk;

public class CHSAddress {

	public int head;
	public int cylinder;
	public int sector;

	public CHSAddress(int head, int cylinder, int sector) {
		this.head = head;
		this.cylinder = cylinder;
		this.sector = sector;
	}

	public static final CHSAddress ZERO = new CHSAddress(0, 0, 0);

	public static CHSAddress fromTotalSectors(long totalSectors) {
		int CYLINDER_LIMIT = 1024;
		int SECTORS_PER_TRACK = 63;
		
		int C, H, S;
		C = (int) (totalSectors / SECTORS_PER_TRACK);
		// Counts below 1024 * 63 = 64512 sectors fit; e.g. 1000 gives C = 1000 / 63 = 15, S = 1000
		// % 63 = 55 and H = 0, so the address is (0, 15, 55).
		if (C <= CYLINDER_LIMIT - 1){
			C = (int) (totalSectors / SECTORS_PER_TRACK);
			S = (int) (totalSectors % SECTORS_PER_TRACK);
			H = 0;
			return new CHSAddress(H, C, S);
		} else {
			// beyond the CHS range: use the largest address
			return new CHSAddress(254, 1023, SECTORS_PER_TRACK);
		}
	}
}
