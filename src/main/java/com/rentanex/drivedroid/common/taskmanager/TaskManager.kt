/*
 * Runs each task's worker on its own thread: addTask registers it under an id, startTask starts
 * the thread, and when the worker returns or throws, its removal is posted back to the handler.
 * Cancelling only sets the context's isCancelled flag for the worker to check. Removing the last
 * task calls drain. Every method except nextTaskId and startTask requires the main thread and
 * throws otherwise.
 */
package com.rentanex.drivedroid.common.taskmanager

import android.os.Handler
import android.os.Looper
import android.util.SparseArray

class TaskManager(private val drain: () -> Unit = {}, val handler: Handler = Handler(Looper.getMainLooper())) {
    private val idGenerator = IdGenerator()
    private val tasks = SparseArray<TaskInformation>()

    fun nextTaskId() = idGenerator.nextId()

    @Synchronized
    private fun removeTask(taskId: Int) {
        assertMainThread()

        tasks.remove(taskId)

        if (tasks.size() == 0) {
            drain()
        }
    }

    @Synchronized
    fun cancelTask(taskId: Int) {
        assertMainThread()

        tasks[taskId]?.let { task ->
            task.context.isCancelled = true
        }
    }

    @Synchronized
    fun addTask(taskId: Int, worker: (TaskContext) -> Unit) {
        assertMainThread()

        val context = TaskContext(taskId)

        val thread = Thread(Runnable {
            try {
                worker(context)
            } finally {
                // Posting moves removal onto the handler's thread, which must be the main thread,
                // because finishTask asserts it.
                handler.post {
                    finishTask(context.taskId)
                }
            }
        })

        val info = TaskInformation(context, thread)
        tasks.append(taskId, info)
    }

    @Synchronized
    fun startTask(taskId: Int) {
        // For an unknown id this lookup gives null and the call fails, and starting the same id
        // twice makes Thread.start throw.
        val info = tasks[taskId]
        info.thread.start()
    }

    @Synchronized
    fun hasTasks(): Boolean {
        assertMainThread()
        return tasks.size() > 0
    }

    @Synchronized
    private fun finishTask(taskId: Int) {
        assertMainThread()

        removeTask(taskId)
    }

    private fun assertMainThread() {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            throw Exception()
        }
    }

    private class TaskInformation(val context: TaskContext, val thread: Thread)
}
