/*
 * Unchecked exception with no message, cause or fields of its own.
 */
package com.rentanex.drivedroid.components.imagedirectories;

public final class ImageDirectoryWithIdNotFound extends RuntimeException {
}
