/*
 * Checked exception type with no message or fields of its own.
 */
package com.rentanex.drivedroid.components.create;

public final class CancelException extends Exception {
}
