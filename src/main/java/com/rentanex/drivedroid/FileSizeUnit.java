/*
 * Named binary size units, each with its multiplier in bytes. UNITS lists them from smallest to
 * largest, and toString gives the short label.
 */
package com.rentanex.drivedroid;

public class FileSizeUnit
{
    public String name;
    public long multiplier;

    public FileSizeUnit(String name, long multiplier) {
        this.name = name;
        this.multiplier = multiplier;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final FileSizeUnit BYTE = new FileSizeUnit("B", 1);
    public static final FileSizeUnit KILOBYTE = new FileSizeUnit("KB", 1024);
    public static final FileSizeUnit MEGABYTE = new FileSizeUnit("MB", 1024*1024);
    /**
     * 1024*1024*1024 = 1073741824 is evaluated in int and still fits below Integer.MAX_VALUE, so
     * it widens to long without overflow.
     */
    public static final FileSizeUnit GIGABYTE = new FileSizeUnit("GB", 1024*1024*1024);

    public static final FileSizeUnit[] UNITS = new FileSizeUnit[] { BYTE, KILOBYTE, MEGABYTE, GIGABYTE };
}
