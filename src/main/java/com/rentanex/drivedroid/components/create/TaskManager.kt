/*
 * Tracks running Rx tasks as a list in a BehaviorSubject. createTask subscribes to the runner's
 * observable at once and adds a Task; cancelTask, completion and error all remove it through
 * findTask, so each task leaves the list at most once. Completion and error handlers run on the
 * main thread, and whenever a removal empties the list, onTasksCompleted fires.
 */
package com.rentanex.drivedroid.components.create

import com.rentanex.common.minusElement
import com.rentanex.common.rx.replayLatest
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicInteger

class TaskManager<TaskInput, TaskState>(
        private val onTasksCompleted: () -> Unit,
        private val onTaskCompleted: (task: TaskManager<TaskInput, TaskState>.Task) -> Unit,
        private val onTaskError: (task: TaskManager<TaskInput, TaskState>.Task, error: Throwable) -> Unit) {

    private val logger: Logger = LoggerFactory.getLogger(javaClass)!!

    /**
     * The list is replaced rather than mutated, and every update locks on this subject so
     * concurrent changes are not lost.
     */
    private val tasksSubject = BehaviorSubject.create(emptyList<Task>())
    /**
     * incrementAndGet runs before use, so the first id handed out is 2.
     */
    private val taskIdCounter = AtomicInteger(1)

    val tasks: Observable<List<Task>>
        get() = tasksSubject

    // Removes the task with the given id from the list and returns it, or null if it is no longer present.
    private fun findTask(taskId: Int): Task? {
        // Whichever caller removes the task first wins; a later completion, error or cancel for
        // that id sees null and only logs. onTasksCompleted runs while this lock is held.
        synchronized(tasksSubject) {
            val tasks = tasksSubject.value
            val task = tasks.firstOrNull { it.taskId == taskId } ?: return null
            val updatedTasks = tasks.minusElement(task)

            tasksSubject.onNext(updatedTasks)

            if (updatedTasks.isEmpty()) {
                onAllTasksCompleted()
            }

            return task
        }
    }

    fun cancelTask(taskId: Int) {
        val task = findTask(taskId)
        if (task == null) {
            logger.debug("cancelTask: task with taskId $taskId was already removed")
            return
        }

        // Removal comes first, so cancelling the last task also triggers onTasksCompleted, while
        // onTaskCompleted is never called for it.
        task.subscription.unsubscribe()
    }

    fun createTask(taskInput: TaskInput, runner: ((TaskInput) -> Observable<TaskState>)): Int {
        val taskId = taskIdCounter.incrementAndGet()
        // Subscribing below starts the task right away; the state stream put on Task swaps any
        // error for an empty completion, so only handleTaskError sees failures.
        val observableTaskState = runner(taskInput).replayLatest()
        val subscription = observableTaskState
                .observeOn(AndroidSchedulers.mainThread())
                .toCompletable()
                .subscribe(
                        { handleTaskCompleted(taskId) },
                        { error -> handleTaskError(taskId, error) }
                )
        val tasks = observableTaskState.onErrorResumeNext { Observable.empty() }
        val task = Task(taskId, tasks, taskInput, subscription)

        synchronized(tasksSubject) {
            val currentTasks = tasksSubject.value
            tasksSubject.onNext(currentTasks.plus(task))
        }

        return taskId
    }

    fun cancelAll() {
        synchronized(tasksSubject) {
            val currentTasks = tasksSubject.value
            for (task in currentTasks) {
                task.subscription.unsubscribe()
            }
            // The list is left as is and onTasksCompleted is not called.
            tasksSubject.onCompleted()
        }
    }

    private fun handleTaskCompleted(taskId: Int) {
        val task = findTask(taskId)
        if (task == null) {
            logger.debug("onTaskCompleted: task with taskId $taskId was already removed")
            return
        }

        // Removal already happened in findTask, so for the last task onTasksCompleted fires before
        // onTaskCompleted.
        onTaskCompleted(task)
    }

    private fun onAllTasksCompleted() {
        onTasksCompleted()
    }

    private fun handleTaskError(taskId: Int, error: Throwable) {
        val task = findTask(taskId)
        if (task == null) {
            logger.debug("onTaskError: task with taskId $taskId was already removed")
            return
        }

        onTaskError(task, error)
    }

    /**
     * Inner class, so callback signatures use TaskManager<TaskInput, TaskState>.Task; subscription
     * is what cancelTask and cancelAll unsubscribe.
     */
    inner class Task internal constructor(
            val taskId: Int,
            val state: Observable<TaskState>,
            val input: TaskInput,
            val subscription: Subscription)
}
