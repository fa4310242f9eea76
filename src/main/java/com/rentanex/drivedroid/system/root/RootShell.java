/*
 * Runs shell commands through the application's shared Rx shell and copies each CommandResult into
 * a plain Result holding the exit code and output. execute(Command) emits results whatever the
 * exit code, and executeOrThrow adds an exit-code check on top of it. The string overload wraps
 * its text in a SimpleCommand and goes through the checking path.
 */
package com.rentanex.drivedroid.system.root;

import com.rentanex.drivedroid.common.DriveDroidApplication;
import com.rentanex.drivedroid.common.Instance;
import com.rentanex.shell.CommandResult;
import com.rentanex.shell.commands.Command;
import com.rentanex.shell.commands.SimpleCommand;

import rx.Observable;
import rx.functions.Func1;

public class RootShell {

    public static Instance<RootShell> instance = new Instance<RootShell>() {};

    public static class Result {
        public int exitCode;
        public String output;
    }

    public static Observable<Result> execute(Command command) {
        return DriveDroidApplication.instance.getComponent().getRxShell()
                .execute(command)
                .map(new Func1<CommandResult, Result>() {
                    @Override
                    public Result call(final CommandResult commandResult) {
                        Result result = new Result();
                        result.output = commandResult.getOutput();
                        result.exitCode = commandResult.getExitCode();
                        return result;
                    }
                });
    }

    /**
     * Unlike the Command overload, this one errors on a non-zero exit because it routes through
     * executeOrThrow.
     */
    public static Observable<Result> execute(String commandString) {
        return executeOrThrow(new SimpleCommand(commandString));
    }

    // Fails with RootExecutionFailedException when the command exits with a non-zero code.
    public static Observable<Result> executeOrThrow(final Command command) {
        return execute(command)
                .map(new Func1<Result, Result>() {
                    @Override
                    public Result call(final Result result) {
                        // Throwing inside map reaches subscribers as onError, so no Result is
                        // emitted for a failed command.
                        if (result.exitCode != 0)
                            throw new RootExecutionFailedException(command.getCommand(), result);

                        return result;
                    }
                });
    }
}
