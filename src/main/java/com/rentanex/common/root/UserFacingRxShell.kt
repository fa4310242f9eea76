/*
 * Wraps another RxShell: scheduler passes straight through, and use turns the inner Single into an
 * Observable, sends it through withActivity with a lambda that reads
 * activeActivityContainer.activity, then turns it back into a Single. execute goes through use, so
 * commands get the same treatment.
 */
package com.rentanex.common.root

import android.content.Context
import com.rentanex.common.activities.ActiveActivityContainer
import rx.Scheduler
import rx.Single

class UserFacingRxShell(
        private val context: Context,
        val activeActivityContainer: ActiveActivityContainer,
        private val rxShell: RxShell
) : RxShell {
    override val scheduler: Scheduler
        get() = rxShell.scheduler

    override fun <T> use(block: UseBlock<T>): Single<T> {
        return rxShell
                .use(block)
                .toObservable()
                .withActivity { activeActivityContainer.activity }
                .toSingle()
    }

    override fun execute(command: Command): Single<CommandResult> {
        return use { shell -> shell.execute(command) }
    }
}
