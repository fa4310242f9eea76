package com.rentanex.drivedroid.components.images.sources;

/**
 * Represents an exception that occurs when an image is found twice.
 */
public final class DuplicateImageIdFoundException extends Exception {
    private final long imageId;

    public DuplicateImageIdFoundException(long imageId) {
        // The message embeds the id, for example "Image with id 42 was found twice".
        super("Image with id " + imageId + " was found twice");
        this.imageId = imageId;
    }
}
