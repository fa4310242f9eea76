package com.rentanex.drivedroid.components.images.sources;

/**
 * Represents an exception that occurs when an image does not exist.
 */
public final class ImageIdNotFoundException extends Exception {
    private final long imageId;

    public ImageIdNotFoundException(long imageId) {
        // With id 7 the message reads "Image with id 7 was not found".
        super("Image with id " + imageId + " was not found");
        this.imageId = imageId;
    }
}
