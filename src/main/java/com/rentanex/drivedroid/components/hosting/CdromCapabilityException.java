/*
 * Declares a checked exception with no fields, message or custom constructors.
 */
package com.rentanex.drivedroid.components.hosting;

public final class CdromCapabilityException extends Exception {
}
