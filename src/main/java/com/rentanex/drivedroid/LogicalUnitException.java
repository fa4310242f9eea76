/*
 * Checked exception that carries only a detail message.
 */
package com.rentanex.drivedroid;

public class LogicalUnitException extends Exception
{
    public LogicalUnitException(String detailMessage) {
        super(detailMessage);
    }
}
