/*
 * Checked exception type, declared with no extra fields or message.
 */
package com.rentanex.drivedroid.components.create;

public final class CreateImageException extends Exception {
}
