/*
 * Throwable with no fields or message that extends Throwable directly, so callers must catch or
 * declare it.
 */
package com.rentanex.common.extensions;

public final class NoRowFoundException extends Throwable { }
