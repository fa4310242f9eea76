/*
 * Base service that turns each start intent into an action through parseAction and handleAction,
 * and stops itself once its TaskManager drains; it asks to be restarted only while tasks remain.
 */
package com.rentanex.drivedroid.common.taskmanager

import android.app.Service
import android.content.Intent
import android.os.IBinder

@Suppress("LeakingThis")
abstract class TaskService<TAction> : Service() {
    protected val taskManager: TaskManager = TaskManager({ stopSelf() })

    private fun startFlags() =
        if (taskManager.hasTasks())
            START_STICKY
        else
            START_NOT_STICKY

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return if (intent == null) {
            // The system passes a null intent when restarting a sticky service; with no tasks left
            // it stops at once.
            if (!taskManager.hasTasks()) stopSelf()
            startFlags()
        }
        else {
            val action = parseAction(intent)

            handleAction(action)
            startFlags()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    abstract fun parseAction(intent: Intent): TAction
    abstract fun handleAction(action: TAction)
}
