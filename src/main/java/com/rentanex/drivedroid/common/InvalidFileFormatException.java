/*
 * Checked exception with no message or fields; callers must catch or declare it.
 */
package com.rentanex.drivedroid.common;

public final class InvalidFileFormatException extends Exception {
}
