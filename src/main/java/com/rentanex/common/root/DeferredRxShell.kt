/*
 * Wraps shell work in Observables that run on one dedicated thread; each subscription to execute
 * opens a fresh shell from the factory, runs the block and closes the shell.
 */
package com.rentanex.common.root

import com.rentanex.shell.CommandResult
import com.rentanex.shell.Shell
import com.rentanex.shell.ShellFactory
import com.rentanex.shell.commands.Command
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

@Singleton
class DeferredRxShell @Inject constructor(private val shellFactory: ShellFactory) : RxShell {
    override fun getShellFactory() = shellFactory

    // All shell work runs on a single dedicated thread.
    private val executor: Executor = Executors.newSingleThreadExecutor { Thread(it) }
    private val scheduler: Scheduler = Schedulers.from(executor)

    override fun getScheduler() = scheduler

    override fun <T> execute(block: (Shell) -> T): Observable<T> {
        // fromCallable defers the work until subscription, and use closes the shell even when the
        // block throws, with the exception reaching the subscriber as an error.
        return Observable.fromCallable {
            shellFactory.createShell().use { block(it) }
        }.subscribeOn(scheduler)
    }

    override fun executeCommand(command: Command): Observable<CommandResult> {
        return execute { it.execute(command) }
    }
}
