/*
 * Unchecked exception that declares no constructor, so only the implicit no-argument one exists.
 */
package com.rentanex.drivedroid.components.imagedirectories;

public final class MultipleImageDirectoriesWithIdFound extends RuntimeException {
}
