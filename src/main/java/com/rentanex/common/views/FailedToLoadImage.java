/*
 * A checked exception type with no members of its own.
 */
package com.rentanex.common.views;

public final class FailedToLoadImage extends Exception {
}
