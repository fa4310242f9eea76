/*
 * Unchecked exception with no declared constructors, so it can only be built without a message or
 * cause.
 */
package com.rentanex.drivedroid.components.wizard.activities;

public final class InvalidStateException extends RuntimeException {

}
