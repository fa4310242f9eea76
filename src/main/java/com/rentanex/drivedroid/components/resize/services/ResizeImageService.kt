/*
 * An Android bound service that resizes image files inside image directories as cancellable
 * background tasks. Clients bind and use the binder to start tasks, cancel them, or watch a live
 * list of every task's latest state. A TaskManager holds the tasks and calls back into this
 * service for shutdown, task creation and errors. Starting a task first puts the service in the
 * foreground with an indeterminate progress notification, then runs the resize on a new-thread
 * scheduler that emits progress states. A failure posts an error notification under the same id,
 * and destroying the service cancels all remaining tasks.
 */
package com.rentanex.drivedroid.components.resize.services

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

import com.rentanex.common.combineLatest
import com.rentanex.drivedroid.MainActivity
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.common.NotificationChannels
import com.rentanex.drivedroid.components.create.AllocationException
import com.rentanex.drivedroid.components.create.TaskManager
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.imagedirectories.createFileSystem
import com.rentanex.drivedroid.components.images.ImageStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.io.FileTooBigException
import com.rentanex.drivedroid.system.io.resizeWithProgress
import com.rentanex.filesystem.FileSystemEntry
import com.rentanex.filesystem.FileSystemEntryNotCreatedException
import com.rentanex.filesystem.Path

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import rx.Emitter
import rx.Observable
import rx.Scheduler
import rx.functions.Cancellable
import rx.schedulers.Schedulers

class ResizeImageService : Service() {

    @Inject
    lateinit var imageDirectoryStore: ImageDirectoryStore

    @Inject
    lateinit var imageStore: ImageStore

    @Inject
    lateinit var exceptionLogger: ExceptionLogger

    private val logger: Logger = LoggerFactory.getLogger(javaClass)!!

    /**
     * Shared by the foreground notification and the error notification, so both use the same
     * notification slot.
     */
    private val notificationId = 198

    /**
     * subscribeOn gives each subscription its own worker from this scheduler, so each resize runs
     * on its own new thread.
     */
    private val scheduler: Scheduler = Schedulers.newThread()

    /**
     * Receives this service's shutdown, task-created and error handlers as function references.
     */
    val taskManager = TaskManager<ResizeImageTaskInput, ResizeImageTaskState>(
            ::shutdown,
            ::onTaskCreated,
            ::showErrorNotification
    )

    private val binder = object : Binder(), ResizeImageServiceBinder {
        // Each new task list replaces the previous combination through switchMap. Each task's
        // state stream is mapped to a ResizeImageTask snapshot, and the streams are joined with
        // combineLatest so that a change in any one task emits a fresh list.
        override fun watchTasks(): Observable<List<ResizeImageTask>> =
                taskManager.tasks.switchMap { it.map { task -> task.state.map { state -> ResizeImageTask(task.taskId, task.input, state) } }.let { combineLatest(it) { it } } }

        override fun startTask(input: ResizeImageTaskInput): Int = this@ResizeImageService.createTask(input)
        override fun cancelTask(taskId: Int) = taskManager.cancelTask(taskId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // A null intent gets no binder, so the bind yields no interface.
        if (intent == null) return null
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Injection runs here, before onBind can hand out the binder, so the lateinit stores are
        // set before any task uses them.
        Components.getApplicationComponent(this).inject(this)
    }

    fun showForegroundNotification() {
        val notification = NotificationCompat.Builder(this, NotificationChannels.resizeImage.channelId)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notify_host)
                .setContentTitle("Resizing image...")
                .setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), 0))
                .setProgress(0, 0, true)
                .build()

        startForeground(notificationId, notification)
    }

    fun createTask(input: ResizeImageTaskInput): Int {
        // Foreground status is requested before the task starts, so the service is foregrounded
        // while the resize runs.
        showForegroundNotification()
        return taskManager.createTask(input, { resizeImageAsync(it) })
    }

    fun showErrorNotification(task: TaskManager<ResizeImageTaskInput, ResizeImageTaskState>.Task, error: Throwable) {
        val errorMessage =
                when (error) {
                    is FileSystemEntryNotCreatedException -> "Could not resize image file. This could be related to insufficient permissions. Try resetting the image directory."
                    is AllocationException -> when {
                        // A too-large file is reported separately only when it is the cause of an
                        // AllocationException.
                        error.cause is FileTooBigException -> "Error while allocating file: file is too large"
                        else -> "Error while allocating file"
                    }
                    else -> {
                        // Only unrecognised errors are logged at error level. Every error, known
                        // or not, is also logged as a warning after the notification is posted.
                        logger.error("Unknown error", error)

                        "Unhandled error: " + error.message
                    }
                }

        val notification = NotificationCompat.Builder(this, NotificationChannels.resizeImage.channelId)
                .setSmallIcon(R.drawable.ic_notify_host)
                .setContentTitle("Image resizing failed")
                .setContentText(errorMessage)
                .setStyle(NotificationCompat.BigTextStyle().bigText(errorMessage))
                .setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), 0))
                .setAutoCancel(true)
                .build()

        NotificationManagerCompat.from(this).notify(notificationId, notification)
        logger.warn(errorMessage, error)
    }

    fun shutdown() {
        // Passing true also removes the ongoing progress notification before the service stops
        // itself.
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        // Running tasks are cancelled before the base teardown, which sets their stop flags.
        taskManager.cancelAll()
        super.onDestroy()
    }

    fun onTaskCreated(task: TaskManager<ResizeImageTaskInput, ResizeImageTaskState>.Task) {
        // nothing needed here
    }

    /**
     * Cancelling the subscription sets isStopped, and resizeWithProgress reads it through its stop
     * predicate. Reported progress is divided by 1000, so 500 becomes 0.5. The emitter applies no
     * backpressure of its own, and onBackpressureLatest keeps only the newest state for a slow
     * subscriber.
     */
    private fun resizeImageAsync(input: ResizeImageTaskInput): Observable<ResizeImageTaskState> =
            Observable.fromEmitter({ emitter: Emitter<ResizeImageTaskState> ->
                val isStopped = AtomicBoolean(false)

                emitter.setCancellation(Cancellable { isStopped.set(true) })
                val fileSystem = imageDirectoryStore.imageDirectoryById(input.imageDirectoryId).createFileSystem(this)

                FileSystemEntry(fileSystem, Path.getRoot().resolveFile(input.fileName))
                        .resizeWithProgress(input.size, { progress ->
                            emitter.onNext(ResizeImageTaskState(progress / 1000f, "Resizing..."))
                        }, { isStopped.get() })

                // Completion is signalled only after resizeWithProgress returns.
                emitter.onCompleted()
            }, Emitter.BackpressureMode.NONE)
                    .subscribeOn(scheduler)
                    .onBackpressureLatest()

    /**
     * progress is the scaled fraction computed in resizeImageAsync, paired with a status text.
     */
    data class ResizeImageTaskState(val progress: Float, val status: String)

    data class ResizeImageTaskInput(val imageDirectoryId: Long, val fileName: String, val size: Long)

    data class ResizeImageTask(val taskId: Int,
                               val input: ResizeImageTaskInput,
                               val state: ResizeImageTaskState) {
        // These getters forward to the input so callers can read the directory and file name
        // directly from a task snapshot.
        val imageDirectoryId
            get() = input.imageDirectoryId

        val fileName
            get() = input.fileName
    }

    /**
     * The binder object implements this interface, and bound clients call the service through
     * these three operations.
     */
    interface ResizeImageServiceBinder {
        fun startTask(input: ResizeImageTaskInput): Int
        fun watchTasks(): rx.Observable<List<ResizeImageTask>>
        fun cancelTask(taskId: Int)
    }
}
