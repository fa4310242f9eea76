/*
 * Extends Throwable directly, so it is checked and carries no message.
 */
package com.rentanex.drivedroid.filesystem;

public final class ValidationException extends Throwable { }
