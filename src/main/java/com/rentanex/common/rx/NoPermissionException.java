/*
 * Checked exception with no message and no extra fields.
 */
package com.rentanex.common.rx;

public final class NoPermissionException extends Exception { }
