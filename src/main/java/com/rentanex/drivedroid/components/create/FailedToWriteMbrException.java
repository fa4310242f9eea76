/*
 * Checked exception with no message or fields, thrown for MBR write failures.
 */
package com.rentanex.drivedroid.components.create;

public final class FailedToWriteMbrException extends Exception {
}
