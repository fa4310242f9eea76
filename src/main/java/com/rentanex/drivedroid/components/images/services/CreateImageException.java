package com.rentanex.drivedroid.components.images.services;

/**
 * Represents an exception during the image creation.
 */
public final class CreateImageException extends Exception {
}
