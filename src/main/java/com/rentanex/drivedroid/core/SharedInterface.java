/*
 * Implementers return a Class from getMainActivityClass; SharedHelper loads one by name.
 */
package com.rentanex.drivedroid.core;

public interface SharedInterface
{
	Class getMainActivityClass();
}
