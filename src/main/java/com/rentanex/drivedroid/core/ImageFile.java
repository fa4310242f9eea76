/*
 * Describes an image by display name and path, and records whether it came from the database.
 * Identity is the path alone: equals and hashCode use only path, so two entries with different
 * names but the same path count as duplicates in sets and maps.
 */
package com.rentanex.drivedroid.core;

import java.io.File;
import java.io.IOException;

public class ImageFile {
    public String displayName;
    public String path;
    public boolean fromDatabase;

    public ImageFile(String displayName, String path, boolean fromDatabase) {
        this.displayName = displayName;
        this.path = path;
        this.fromDatabase = fromDatabase;
    }

    public ImageFile(String displayName, File file, boolean fromDatabase) {
        this.displayName = displayName;
        try {
            // The canonical path resolves . and .. and symbolic links so that equal files compare
            // equal; if that fails, the path as given is kept.
            this.path = file.getCanonicalPath();
        } catch (IOException e) {
            this.path = file.getPath();
        }
        this.fromDatabase = fromDatabase;
    }

    public ImageFile(File file, boolean fromDatabase) {
        this.displayName = file.getName();
        try {
            this.path = file.getCanonicalPath();
        } catch (IOException e) {
            this.path = file.getPath();
        }
        this.fromDatabase = fromDatabase;
    }

    /**
     * True only for an empty path string; path must not be null.
     */
    public boolean isEmpty() {
        return this.path.isEmpty();
    }

    public boolean equals(Object other) {
        if (other instanceof ImageFile) {
            return this.path.equals(((ImageFile)other).path);
        } else {
            // An object that is not an ImageFile falls back to identity comparison.
            return super.equals(other);
        }
    }

    public int hashCode() {
        return this.path.hashCode();
    }

    /**
     * Shows the display name wherever the object is rendered through toString.
     */
    public String toString() {
        return this.displayName;
    }
}
