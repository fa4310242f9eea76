package com.rentanex.common.root;

import com.rentanex.shell.CommandResult;
import com.rentanex.shell.Shell;
import com.rentanex.shell.ShellFactory;
import com.rentanex.shell.commands.Command;

import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Scheduler;

/**
 * A Shell that exposes its commands as an rx observable
 */
public interface RxShell {
    /**
     * Executes the given command in the shell
     */
    Observable<CommandResult> executeCommand(Command command);

    /**
     * Execute the given action agains the shell opened by this class.
     * @param action the action to execute
     * @return the return value of the action will be returned
     */
    <T> Observable<T> execute(Function1<? super Shell, ? extends T> action);

    ShellFactory getShellFactory();

    Scheduler getScheduler();
}
