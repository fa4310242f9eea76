package com.rentanex.drivedroid.components.images.services;

/**
 * Represents the case when an invalid action has been given.
 */
public final class InvalidActionException extends Exception {
}
