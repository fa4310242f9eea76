/*
 * Turns a command result that requireSuccess rejects into an Observable error instead of emitting
 * it.
 */
package com.rentanex.common.root

import com.rentanex.shell.CommandResult
import com.rentanex.shell.requireSuccess
import com.rentanex.shell.commands.Command
import rx.Observable

fun RxShell.strictExecute(command: Command): Observable<CommandResult> =
    executeCommand(command)
        .map {
            it.requireSuccess(command)
            it
        }
