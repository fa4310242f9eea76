package com.rentanex.drivedroid.components.images.services;

/**
 * Represents the case when an operation has been cancelled.
 */
public final class CancelException extends Exception {
}
