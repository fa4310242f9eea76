/*
 * Unchecked error for a root command whose exit code was nonzero, keeping the whole Result for
 * callers.
 */
package com.rentanex.drivedroid;

public class RootExecutionFailedException extends RuntimeException {

    public final RootShell.Result result;

    public RootExecutionFailedException(String command, RootShell.Result result) {
        super("Root command '" + command + "' exit with code '" + result.exitCode + "' and outputs '" + result.output + "'");
        this.result = result;
    }
}
