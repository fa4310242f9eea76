/*
 * Unchecked exception that RootShell throws when su cannot start or its output ends.
 */
package com.rentanex.drivedroid.core;

public class RootNotAvailableException extends RuntimeException
{
	private static final long serialVersionUID = -3188585905400075070L;
}
