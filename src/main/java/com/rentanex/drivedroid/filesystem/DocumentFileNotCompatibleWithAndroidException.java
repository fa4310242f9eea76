package com.rentanex.drivedroid.filesystem;

/**
 * Checked exception with no message, cause or fields; callers can tell it apart only by its type.
 */
public final class DocumentFileNotCompatibleWithAndroidException extends Exception {
}
