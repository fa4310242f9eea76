/*
 * Runs blank-image creation as a bound service that stays in the foreground while it works. A
 * client calls createImage through the binder; this shows an ongoing notification and hands the
 * request to a TaskManager, whose task factory builds an Observable from createImageAsync. On its
 * own scheduler, that Observable creates the file in the primary image directory and grows it to
 * the requested size while emitting progress states. It then formats the file with the
 * PartitionFormatter chosen by filesystem format. The TaskManager callbacks stop the service or
 * post a failure notification, watchTasks joins every task's state into one list, and onDestroy
 * cancels all tasks.
 */
package com.rentanex.drivedroid.components.create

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
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.imagedirectories.createFileSystem
import com.rentanex.drivedroid.components.images.ImageStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.io.FileTooBigException
import com.rentanex.drivedroid.system.io.getFileChannel
import com.rentanex.drivedroid.system.io.resizeWithProgress
import com.rentanex.fat.BlockDevice
import com.rentanex.fat.FileChannelBlockDevice
import com.rentanex.filesystem.FileSystemEntry
import com.rentanex.filesystem.FileSystemEntryNotCreatedException
import com.rentanex.filesystem.Path
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Emitter
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class CreateImageService : Service() {
	val logger: Logger = LoggerFactory.getLogger(javaClass)!!

	@Inject
	lateinit var imageDirectoryStore: ImageDirectoryStore

	@Inject
	lateinit var imageStore: ImageStore

	@Inject @JvmField
	var exceptionLogger: ExceptionLogger? = null
	/**
	 * The ongoing progress notification and the failure notification share this id, so a failure
	 * notice takes the same slot.
	 */
	private val notificationId = 199

	/**
	 * Schedulers.newThread gives each worker a fresh thread, so each task subscribed on this
	 * scheduler runs on its own thread.
	 */
	private val scheduler: Scheduler = Schedulers.newThread()

	override fun onBind(intent: Intent?): IBinder? {
		// A null intent gets no binder; any other intent gets the shared binder object.
		return binder.takeIf { intent != null }
	}

	override fun onCreate() {
		super.onCreate()

		// The @Inject fields are filled here, so they must not be read before onCreate has run.
		Components.getApplicationComponent(this).inject(this)
	}

	fun showForegroundNotification() {
		val context = this
		val notification = NotificationCompat
			.Builder(context, NotificationChannels.createImage.channelId)
			.setOngoing(true)
			.setSmallIcon(R.drawable.ic_notify_host)
			.setContentTitle("Creating blank image...")
			.setContentIntent(PendingIntent.getActivity(context, 0,
				Intent(context, MainActivity::class.java), 0))
			.setProgress(0, 0, true)
			.build()

		startForeground(notificationId, notification)
	}

	/**
	 * The returned id comes from the TaskManager and is what clients later pass to cancelTask.
	 */
	fun createBlankImage(parameters: CreateBlankImageParameters): Int {
		showForegroundNotification()

		// Every image goes to the first primary image directory; the parameters carry no
		// directory.
		val directory = imageDirectoryStore.firstPrimaryImageDirectory()
		return taskManager.createTask(
			ImageCreationTaskInput(directory, parameters.fileName, parameters.size, parameters.filesystem)
		) { input -> createImageAsync(input.imageDirectory, partitionFormatters[input.filesystem]!!, input.filesystem, input.fileName, input.size) }
	}

	fun showTaskError(task: TaskManager<ImageCreationTaskInput, ImageCreationTaskState>.Task, error: Throwable) {
		// AllocationException is split on its cause so that a FileTooBigException gets its own
		// message.
		val text = when (error) {
			is FailedToWriteMbrException -> "Error while writing MBR"
			is FailedToFormatPartitionException -> "Error while formatting partition with ${task.input.filesystem}"
			is AllocationException -> if (error.cause is FileTooBigException) {
				"Error while allocating file: file is too large"
			} else {
				"Error while allocating file"
			}
			is FileSystemEntryNotCreatedException ->
				"Could not create image file. This could be related to insufficient permissions. Try resetting the image directory."
			else -> {
				// Only unrecognised errors are logged at error level; every error is also logged
				// as a warning below.
				logger.error("Unknown error", error)
				"Unhandled error: ${error.message}"
			}
		}

		val context = this
		val notification = NotificationCompat
			.Builder(context, NotificationChannels.createImage.channelId)
			.setSmallIcon(R.drawable.ic_notify_host)
			.setContentTitle("Image creation failed")
			.setContentText(text)
			.setStyle(NotificationCompat.BigTextStyle().bigText(text))
			.setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), 0))
			.setAutoCancel(true)
			.build()

		NotificationManagerCompat.from(context).notify(notificationId, notification)
		logger.warn(text, error)
	}

	fun stopForegroundService() {
		stopForeground(true)
		stopSelf()
	}

	override fun onDestroy() {
		taskManager.cancelAll()
		super.onDestroy()
	}

	fun checkInterrupted() {
		if (Thread.currentThread().isInterrupted) {
			// This aborts the create block as soon as the worker thread's interrupt flag is set.
			throw Exception("OH NOES")
		}
	}

	private fun createImageAsync(directory: ImageDirectory, formatter: PartitionFormatter,
						 fileSystemFormat: FileSystemFormat,
						 fileName: String, size: Long): Observable<ImageCreationTaskState> {
		// BackpressureMode.NONE combined with onBackpressureLatest means a slow consumer sees only
		// the newest state and drops older ones.
		return Observable.create<ImageCreationTaskState>({emitter ->
			checkInterrupted()

			// Set when the subscriber cancels, then polled by resizeWithProgress and before each
			// later stage.
			val cancelled = AtomicBoolean()

			emitter.setCancellation { cancelled.set(true) }

			checkInterrupted()

			emitter.onNext(ImageCreationTaskState(0f, "Allocating file..."))

			checkInterrupted()

			val fileSystem = directory.createFileSystem(context = this)

			val path = Path.getRoot().resolveFile(fileName)
			val entry = FileSystemEntry(fileSystem, path)

			checkInterrupted()

			// An empty file is made first by opening and closing a stream, so there is an entry to
			// resize.
			if (!entry.exists()) {
				entry.openOutputStream().use {  }
			}

			checkInterrupted()

			// allocate file
			try {
				checkInterrupted()

				entry.resizeWithProgress(
					size,
					{ position ->
						checkInterrupted()
						// Progress is position divided by 1000, e.g. a position of 500 gives 0.5.
						emitter.onNext(ImageCreationTaskState((position / 1000f), "Allocating file..."))
					},
					{
						// This lets resizeWithProgress stop early once the subscription has been
						// cancelled.
						cancelled.get()
					}
				)
			} catch (e: Exception) {
				// Any failure while allocating, including the interrupt thrown inside the progress
				// callback, is reported as an AllocationException.
				throw AllocationException(e)
			}

			logger.debug("Allocating file has completed")
			emitter.onNext(ImageCreationTaskState(1f, "Allocating file..."))

			if (cancelled.get()) {
				// A cancelled task just stops emitting; neither onCompleted nor onError is sent.
				return@create
			}

			entry.overwriteStream().use {
				logger.debug("Opened file for writing")

				val fileChannel = it.getFileChannel()
				// The formatter writes through this block device straight into the image file's
				// channel.
				val blockDevice: BlockDevice = FileChannelBlockDevice(fileChannel)

				// format partition
				if (cancelled.get()) {
					return@create
				}
				emitter.onNext(ImageCreationTaskState(1f, "Formatting partition..."))

				try {
					formatter.format(blockDevice)
				} catch(e: Exception) {
					// The failed format is kept so that the notification text can name the
					// filesystem.
					throw FailedToFormatPartitionException(fileSystemFormat, e)
				}

				// Completion is signalled only after formatting has returned without an exception.
				emitter.onCompleted()
			}
		}, Emitter.BackpressureMode.NONE)
				.subscribeOn(scheduler)
				.onBackpressureLatest()
	}

	/**
	 * Only NONE and FAT are mapped; createBlankImage fails for any other format.
	 */
	val partitionFormatters = mapOf(
		FileSystemFormat.NONE to NonePartitionFormatter(),
		FileSystemFormat.FAT to FatPartitionFormatter()
	)

	private val binder = object : Binder(), CreateImageServiceBinder {
		override fun watchTasks(): Observable<List<ImageCreationTask>> {
			// switchMap drops the subscriptions for the previous task list whenever the list
			// changes, and each task's states are tagged with its id and input.
			return taskManager.tasks.switchMap { tasks ->
				combineLatest(tasks.map { task ->
					task.state.map { state -> ImageCreationTask(task.taskId, task.input, state) }
				}) {
					it
				}
			}
		}

		override fun createImage(parameters: CreateBlankImageParameters): Int {
			return createBlankImage(parameters)
		}

		override fun cancelTask(id: Int) {
			taskManager.cancelTask(id)
		}

	}

	/**
	 * The three callbacks are, in order: stop the foreground service, handle completion (currently
	 * a no-op) and show an error notification.
	 */
	val taskManager = TaskManager<ImageCreationTaskInput, ImageCreationTaskState>(
			{ stopForegroundService() },
			{ task -> onTaskCompleted(task) },
			{ task, error -> showTaskError(task, error)}
	)

	fun onTaskCompleted(task: TaskManager<ImageCreationTaskInput, ImageCreationTaskState>.Task) {

	}

	data class ImageCreationTaskInput(val imageDirectory: ImageDirectory,
								 val fileName: String,
								 val size: Long,
								 val filesystem: FileSystemFormat)

	data class ImageCreationTaskState(val progress: Float, val status: String)

	/**
	 * Because input is a primary-constructor property, it still takes part in equals and hashCode
	 * even though it is private.
	 */
	data class ImageCreationTask(val taskId: Int, private val input: ImageCreationTaskInput, val state: ImageCreationTaskState) {
		val fileName = input.fileName
		val imageDirectory = input.imageDirectory
		val size = input.size
	}

	interface CreateImageServiceBinder {
		fun createImage(parameters: CreateBlankImageParameters): Int
		fun watchTasks(): Observable<List<ImageCreationTask>>
		fun cancelTask(id: Int)
	}
}
