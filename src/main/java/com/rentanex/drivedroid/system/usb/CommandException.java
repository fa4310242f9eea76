/*
 * Checked exception with no message or fields of its own.
 */
package com.rentanex.drivedroid.system.usb;

public final class CommandException extends Exception {}
