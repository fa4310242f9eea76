/*
 * Marker subtype of ImageDirectoryState for error states; adds no members.
 */
package com.rentanex.drivedroid.components.images;

public interface ImageDirectoryStateError extends ImageDirectoryState {
}
