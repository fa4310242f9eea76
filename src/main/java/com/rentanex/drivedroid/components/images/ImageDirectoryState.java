/*
 * Contract for a state object that exposes its associated ImageDirectory.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory;

public interface ImageDirectoryState {
    ImageDirectory getImageDirectory();
}
