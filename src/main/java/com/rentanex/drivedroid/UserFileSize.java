/*
 * Expresses a byte count as an amount of one FileSizeUnit, choosing gigabyte, megabyte or kilobyte
 * when that unit divides the count exactly, and bytes otherwise.
 */
package com.rentanex.drivedroid;

public class UserFileSize {
    public long amount;
    public FileSizeUnit unit;

    public UserFileSize(long amount, FileSizeUnit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    /**
     * Zero is divisible by every unit, so it gives 0 gigabytes; a count that no unit divides stays
     * in bytes.
     */
    public static UserFileSize fromFileSize(long bytes) {
        if (bytes % FileSizeUnit.GIGABYTE.multiplier == 0)
            return new UserFileSize(bytes / FileSizeUnit.GIGABYTE.multiplier, FileSizeUnit.GIGABYTE);
        else if (bytes % FileSizeUnit.MEGABYTE.multiplier == 0)
            return new UserFileSize(bytes / FileSizeUnit.MEGABYTE.multiplier, FileSizeUnit.MEGABYTE);
        else if (bytes % FileSizeUnit.KILOBYTE.multiplier == 0)
            return new UserFileSize(bytes / FileSizeUnit.KILOBYTE.multiplier, FileSizeUnit.KILOBYTE);

        return new UserFileSize(bytes, FileSizeUnit.BYTE);
    }

    public long getBytes() {
        // Gives back the exact count passed to fromFileSize, because fromFileSize only picks units
        // that divide evenly.
        return amount * unit.multiplier;
    }

    @Override
    public String toString() {
        return "" + amount + " " + unit.name;
    }
}
