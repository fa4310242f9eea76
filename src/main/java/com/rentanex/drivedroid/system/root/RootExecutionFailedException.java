/*
 * Unchecked exception for a root command that exited with a non-zero code, keeping the command's
 * full result for callers.
 */
package com.rentanex.drivedroid.system.root;

public class RootExecutionFailedException extends RuntimeException {

    public final RootShell.Result result;

    public RootExecutionFailedException(String command, RootShell.Result result) {
        super("Root command '" + command + "' exit with code '" + result.exitCode + "' and outputs '" + result.output + "'");
        this.result = result;
    }
}
