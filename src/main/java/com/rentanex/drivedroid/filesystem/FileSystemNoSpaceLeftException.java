/*
 * Checked exception recording how many bytes were available and how many were required when space
 * ran out.
 */
package com.rentanex.drivedroid.filesystem;

public final class FileSystemNoSpaceLeftException extends Exception {

    private final long bytesAvailable;
    private final long bytesRequired;

    /**
     * Both values are stored as given, with no check that the required count exceeds the available
     * one.
     */
    public FileSystemNoSpaceLeftException(long bytesAvailable, long bytesRequired) {
        this.bytesAvailable = bytesAvailable;
        this.bytesRequired = bytesRequired;
    }
}
