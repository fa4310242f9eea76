package com.rentanex.drivedroid;

public class CommandException extends Exception
{
    /**
     * The shell result behind the failure.
     */
    RootShell.Result result;

    public CommandException(String detailMessage, RootShell.Result result) {
        super(detailMessage);
        this.result = result;
    }
}
