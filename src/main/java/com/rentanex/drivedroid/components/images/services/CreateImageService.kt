/*
 * Creates blank disk image files in the background and reports progress, success or failure
 * through an ongoing notification. Intents are parsed into Action objects, and handleAction either
 * starts a creation task or cancels one by its task id. createImage registers a task whose body
 * calls doWork and maps each wrapped exception to an error notification. doWork runs a fixed order
 * of steps: register the image, allocate the file to the requested size, optionally write an MBR
 * with one partition, then format the partition. Between steps it checks for cancellation.
 */
package com.rentanex.drivedroid.components.images.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle

import com.rentanex.drivedroid.MainActivity
import com.rentanex.drivedroid.common.DLog
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.common.OnGoingNotification
import com.rentanex.drivedroid.common.taskmanager.IdGenerator
import com.rentanex.drivedroid.common.taskmanager.TaskService
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.imagedirectories.createFileSystem
import com.rentanex.drivedroid.components.images.activities.CreateImageCancelActivity
import com.rentanex.drivedroid.components.images.sources.ImageStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.filesystem.FileSystemEntry
import com.rentanex.drivedroid.filesystem.Path
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.disk.CHSAddress
import com.rentanex.drivedroid.system.disk.FileBlockDisk
import com.rentanex.drivedroid.system.disk.MBR
import com.rentanex.drivedroid.system.io.FileTooBigException
import com.rentanex.drivedroid.system.io.allocate
import com.rentanex.drivedroid.system.io.channel

import java.io.PrintWriter
import java.io.StringWriter
import java.nio.channels.FileChannel

import javax.inject.Inject

class CreateImageService : TaskService() {

    enum class ActionType {
        CREATE,
        CANCEL
    }

    abstract class Action(val type: ActionType) {

        open fun toIntent(context: Context): Intent {
            return Intent(context, CreateImageService::class.java).setAction(type.name)
        }

        companion object {
            fun fromIntent(intent: Intent): Action {
                // ActionType.valueOf throws IllegalArgumentException when the intent's action
                // string is not a constant name, so only intents built by toIntent parse.
                val type = ActionType.valueOf(intent.action)
                return when (type) {
                    ActionType.CREATE -> CreateAction.fromIntent(intent)
                    ActionType.CANCEL -> CancelAction.fromIntent(intent)
                    else -> throw InvalidActionException()
                }
            }
        }
    }

    class CreateAction(val params: CreateBlankImageParameters): Action(ActionType.CREATE) {
        override fun toIntent(context: Context): Intent {
            val intent = super.toIntent(context)
            val bundle = Bundle()

            // The parameters travel as intent extras, and CreateAction.fromIntent reads them back
            // with CreateBlankImageParameters.fromBundle.
            params.saveToBundle(bundle)
            intent.putExtras(bundle)

            return intent
        }

        companion object {
            fun fromIntent(intent: Intent) = CreateAction(CreateBlankImageParameters.fromBundle(intent.extras))
        }
    }

    class CancelAction(val taskId: Int) : Action(ActionType.CANCEL) {
        override fun toIntent(context: Context): Intent {
            return super.toIntent(context).putExtra("task", taskId)
        }

        companion object {
            /**
             * If the extra is missing, the task id defaults to 0.
             */
            fun fromIntent(intent: Intent) = CancelAction(intent.getIntExtra("task", 0))
        }
    }

    /**
     * These fields are filled by the injection call in onCreate and must not be read before it
     * runs.
     */
    @Inject lateinit var imageDirectoryStore: ImageDirectoryStore
    @Inject lateinit var imageStore: ImageStore
    @Inject lateinit var notificationManager: NotificationManager
    @Inject lateinit var exceptionLogger: ExceptionLogger

    /**
     * Each call to createImage takes a fresh notification id from this generator, so concurrent
     * creations get separate notifications.
     */
    private val idGenerator = IdGenerator(100, 199)

    override fun parseIntent(intent: Intent?): Any? {
        // A null intent throws here, because the non-null assertion runs before parsing.
        return parseAction(intent!!)
    }

    override fun processAction(action: Any?) {
        return handleAction(action as Action)
    }

    override fun onCreate() {
        super.onCreate()

        Components.from(this).inject(this)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun parseAction(intent: Intent)  = Action.fromIntent(intent)

    fun handleAction(action: Action) {
        if (action is CreateAction) {
            createImage(action.params)
        } else if (action is CancelAction){
            taskManager.cancel(action.taskId)
        }
    }

    /**
     * Returns the task id right after starting the task, so callers can later cancel it with a
     * CancelAction carrying that id.
     */
    fun createImage(parameters: CreateBlankImageParameters): Int {
        val taskId = taskManager.newTaskId()
        val id = idGenerator.next()

        val notification = OnGoingNotification(
                id,
                Notification.Builder(this).run {
                    setOngoing(true)
                    setSmallIcon(R.drawable.ic_notify_host)
                    setContentTitle("Creating blank image...")
                    setContentText("Preparing...")
                    // The current time is set as the intent action so each PendingIntent differs
                    // from earlier ones, and FLAG_CANCEL_CURRENT drops any matching older one.
                    // Tapping the notification then opens the cancel screen with this creation's
                    // task id.
                    setContentIntent(PendingIntent.getActivity(this@CreateImageService, 0, Intent(this@CreateImageService, CreateImageCancelActivity::class.java)
                            .setAction(System.currentTimeMillis().toString())
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("task", taskId)
                            .putExtra("text", "Do you want to cancel image creation?"),
                            PendingIntent.FLAG_CANCEL_CURRENT))
                    setTicker("Creating blank image...")
                }, notificationManager, taskManager.handler, this
        )

        taskManager.setTask(taskId) { state ->
            try {
                // Cancellation is polled through this lambda. A cancelled run closes the
                // notification instead of showing success.
                doWork(parameters, notification) { state.isCancelled }
                if (state.isCancelled) {
                    notification.close()
                } else {
                    showSuccess(notification)
                }
            } catch(e: CancelException) {
                notification.close()
            } catch(e: FailedToWriteMbrException) {
                DLog.error("Error while writing MBR", e)
                exceptionLogger.log(e)

                showError(notification, "Error while writing MBR", e)
            } catch(e: FailedToFormatPartitionException) {
                DLog.error("Error while formatting partition with " + parameters.filesystem, e)
                exceptionLogger.log(e)
                showError(notification, "Error while formatting partition with " + parameters.filesystem, e)
            } catch(e: AllocationException) {
                DLog.error("Error while allocating file", e)
                exceptionLogger.log(e)
                showError(notification,
                  if (e.cause is FileTooBigException)
                      "Error while allocating file: file is too large"
                  else "Error while allocating file",
                  e)
            }

            // The image list is refreshed after success, cancellation or any of the handled
            // failures.
            imageStore.refresh()
        }

        taskManager.start(taskId)

        return taskId
    }

    fun doWork(p: CreateBlankImageParameters, notification: OnGoingNotification, isCancelled: () -> Boolean) {
        val imageDirectory = imageDirectoryStore.getDefaultImageDirectory()
        val fileName = p.fileName
        val image = imageStore.addImage(fileName, fileName, null).q().b()

        // Throws NullPointerException if the chosen filesystem has no entry in
        // partitionFormatters. This happens before the file system is created or any progress is
        // shown.
        val partitionFormatter = partitionFormatters[p.filesystem]!!

        notification.update { setContentText("Allocating file..."); setProgress(1000, 0, false)  }

        val fs = createFileSystem(imageDirectory, this)
        val file = FileSystemEntry(fs, Path.root().appendFile(p.fileName))
        // The file is created empty when missing, so that allocate works on an existing entry.
        if (!file.exists()) {
            file.openOutput().use { }
        }

        try {
            // Progress is shown against a maximum of 1000, and the callback's value is passed
            // through unchanged. Any exception from allocation is wrapped as AllocationException,
            // and the task body reports it as an allocation error.
            allocate(file, p.size, { percentage -> notification.update { setProgress(1000, percentage, false) } }) { isCancelled() }
        } catch (e: Exception) {
            throw AllocationException(e)
        }

        // Returning early leaves the allocated but unformatted file in place. The task body then
        // sees the cancelled state and only closes the notification.
        if (isCancelled()) { return }

        file.openAppend().use { output ->
            val out = output.channel
            // With a partition table, the returned disk covers only the partition after the MBR.
            // Without one, the whole file, from offset 0 to its current size, is handed to the
            // formatter.
            val disk = when {
                p.partitiontable -> {
                    notification.update {
                        setContentText("Writing Master Boot Record (MBR)...")
                        setProgress(0, 0, true)
                    }

                    try {
                        // Any failure while writing the MBR is wrapped as
                        // FailedToWriteMbrException, so it is reported separately from formatting
                        // errors.
                        createPartition(out, partitionFormatter.partitionType)
                    } catch (e: Exception) {
                        throw FailedToWriteMbrException(e)
                    }
                }
                else -> FileBlockDisk(out, 0L, out.size())
            }

            if (isCancelled()) { return }

            notification.update {
                setContentText("Formatting partition...")
                setProgress(0, 0, true)
            }

            try {
                // The formatter works on the disk chosen above. Its failures are wrapped with the
                // filesystem name for the error message.
                partitionFormatter.format(disk)
            } catch (e: Exception) {
                throw FailedToFormatPartitionException(p.filesystem, e)
            }
        }
    }

    // Writes an MBR holding one bootable partition that covers everything after the first 512 bytes
    fun createPartition(file: FileChannel, partitionType: Int): FileBlockDisk {
        val partitionOffset = 512L
        // For example, a 10485760-byte file gives a partitionSize of 10485248.
        val partitionSize = file.size() - partitionOffset

        // The MBR is read and written through a disk view of the whole file, starting at offset 0.
        val disk = FileBlockDisk(file, 0, file.size())
        val mbr = MBR(disk, 0)

        mbr.setSignature(MBR.defaultSignature())

        mbr.reset()

        val partition = mbr.partitions[0]
        // 0x80 is the MBR status value that marks the partition as active, meaning bootable.
        partition.setStatus(0x80)

        val sector = partitionOffset / disk.blockSize
        // With a 512-byte block size, the example above gives sector 1 and size 20479. The last
        // CHS address is then computed from LBA 1 + 20479 - 1 = 20479.
        val size = partitionSize / disk.blockSize

        partition.setFirstSector(sector)
        partition.setSectorCount(size)
        partition.setFirstChs(CHSAddress.fromLba(sector))
        partition.setLastChs(CHSAddress.fromLba(sector + size - 1))
        partition.setType(partitionType)

        mbr.write()
        partition.write()

        // The returned view starts at byte 512, so the formatter writes inside the partition and
        // never over the MBR.
        return FileBlockDisk(file, partitionOffset, partitionSize)
    }

    /**
     * Builds a report text made of an intro line, the message and the full stack trace. It then
     * turns the ongoing notification into a dismissible one that opens MainActivity with the
     * report.
     */
    fun showError(notification: OnGoingNotification, message: String, exception: Exception) {
        val messageBuilder = StringBuilder()
                .append("I received the following error while creating an image:\n")
                .append(message + "\n")
                .append("\n")
        val sw = StringWriter()
        exception.printStackTrace(PrintWriter(sw))
        messageBuilder.append(sw.toString())

        notification.update {
            setOngoing(false)
            setAutoCancel(true)
            setDeleteIntent(null)
            setContentTitle("Failed to create image")
            setTicker("Failed to create image")
            setProgress(0, 0, false)
            setContentText(message)
            // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier PendingIntent, so the
            // newest report message is the one delivered.
            setContentIntent(PendingIntent.getActivity(notification.context, 0, Intent(notification.context, MainActivity::class.java)
                    .setAction("report")
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("message", messageBuilder.toString()), PendingIntent.FLAG_UPDATE_CURRENT))
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
    }

    /**
     * Shown only when doWork returns and the task has not been cancelled.
     */
    fun showSuccess(notification: OnGoingNotification) {
        DLog.info("Image creation succeeded")

        notification.update {
            setOngoing(false)
            setAutoCancel(true)
            setDeleteIntent(null)
            setContentTitle("Blank image created")
            setContentText("Image created successfully")
            setTicker("Image created successfully")
            setProgress(0, 0, false)
            setContentIntent(PendingIntent.getActivity(notification.context, 0, Intent(notification.context, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("refresh", true), 0))
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
    }

    companion object {
        /**
         * Shared by all service instances. Only NONE and FAT are mapped, and doWork fails on any
         * other FileSystemFormat.
         */
        val partitionFormatters = mapOf(
                FileSystemFormat.NONE to NonePartitionFormatter(),
                FileSystemFormat.FAT to FatPartitionFormatter()
        )
    }
}
