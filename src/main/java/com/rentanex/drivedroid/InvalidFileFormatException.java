/*
 * Checked exception that carries no message or extra state.
 */
package com.rentanex.drivedroid;

public class InvalidFileFormatException extends Exception {}
