/*
 * Wraps root shell commands from RxShell as Observables for a shell check, reading a file, and
 * searching for a file. Every command goes through strictExecute. The search uses onErrorFallback
 * so that it moves to the next command only when the current one fails with
 * CommandResultException. If every attempt fails that way, it completes empty instead of erroring.
 */
package com.rentanex.common.rx

import com.rentanex.common.root.RxShell
import com.rentanex.common.root.strictExecute
import com.rentanex.shell.CommandResultException
import com.rentanex.shell.commands.CatCommand
import com.rentanex.shell.commands.EchoCommand
import com.rentanex.shell.commands.FindCommand
import com.rentanex.shell.commands.LsCommand
import com.rentanex.shell.commands.ReadlinkCommand
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
open class RootIO @Inject constructor(val rxShell: RxShell) {
    /**
     * Emits true only when echo reports exit code 0; errors raised by strictExecute reach the
     * subscriber unchanged rather than becoming false.
     */
    open fun test(): Observable<Boolean> = rxShell.strictExecute(EchoCommand("")).map { it.exitCode == 0 }

    /**
     * The whole stdout of cat arrives as one string, so a file's full text is a single item.
     */
    open fun readAllText(path: String): Observable<String> = rxShell.strictExecute(CatCommand(path)).map { it.stdout }

    // Tries `find` first, then falls back to `ls` globs of growing depth; each path is resolved through readlink.
    open fun findFile(directoryPath: String, filename: String): Observable<String> =
            rxShell.strictExecute(FindCommand(directoryPath, filename))
                    .onErrorFallback { rxShell.strictExecute(LsCommand("\"$directoryPath\"/$filename")) }
                    .onErrorFallback { rxShell.strictExecute(LsCommand("\"$directoryPath\"/*/$filename")) }
                    .onErrorFallback { rxShell.strictExecute(LsCommand("\"$directoryPath\"/*/*/$filename")) }
                    .onErrorFallback { rxShell.strictExecute(LsCommand("\"$directoryPath\"/*/*/*/$filename")) }
                    .onErrorFallback { rxShell.strictExecute(LsCommand("\"$directoryPath\"/*/*/*/*/$filename")) }
                    .onErrorResumeNext { if (it is CommandResultException) Observable.empty() else Observable.error(it) }
                    .map { it.stdout }
                    .flatMapIterable { it.split("\n").filter(String::isNotEmpty) }
                    .flatMap {
                        // Each non-empty output line is treated as one path. If readlink fails for
                        // any reason, the unresolved path is emitted instead, so one bad link
                        // doesn't end the stream.
                        rxShell.strictExecute(ReadlinkCommand(it, resolveFully = true))
                                .map { it.stdout }
                                .onErrorReturn { _ -> it }
                    }
}
