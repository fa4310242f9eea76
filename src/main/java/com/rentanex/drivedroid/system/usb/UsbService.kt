/*
 * Runs USB image hosting and restore requests on the IntentService worker thread, one intent at a
 * time. Callers use the companion's hostImage and restore helpers, which pack arguments into
 * intent extras. onHandleIntent unpacks them and calls the matching instance method. Each instance
 * method opens a shell and passes the selected USB system definition and the indexed logical unit
 * to imageHoster. Progress is reported through local broadcasts in a fixed order: a changing
 * broadcast, then success or failure, then a changed broadcast.
 */
package com.rentanex.drivedroid.system.usb

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.LocalBroadcastManager
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitMode
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.shell.ShellFactory
import org.slf4j.LoggerFactory
import javax.inject.Inject

/**
 * This service executes the actual host states in the background
 */
class UsbService : IntentService("UsbService") {

    /**
     * These three handles are assigned in onCreate rather than injected, so reading them before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var localBroadcastManager: LocalBroadcastManager
    lateinit var powerManager: PowerManager
    lateinit var notificationManager: NotificationManagerCompat

    @Inject lateinit var preferences: Preferences
    @Inject lateinit var shellFactory: ShellFactory
    @Inject lateinit var logicalUnitStore: LogicalUnitStore
    @Inject lateinit var logicalUnitSavedStateStore: LogicalUnitSavedStateStore
    @Inject lateinit var usbSystemStore: UsbSystemStore
    @Inject lateinit var imageHoster: ImageHoster
    @Inject lateinit var exceptionLogger: ExceptionLogger

    private val logger = LoggerFactory.getLogger(javaClass)!!

    override fun onCreate() {
        super.onCreate()

        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        notificationManager = NotificationManagerCompat.from(this)
        localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)

        // Fills the @Inject fields, which hostImage and restore depend on.
        Components.getApplicationComponent(this).inject(this)
    }

    override fun onHandleIntent(intent: Intent) {
        logger.debug("UsbService received intent: $intent")
        val action = intent.action

        // An intent with any other action is ignored and sends no broadcast.
        when (action) {
            hostImageAction -> {
                val system = intent.getStringExtra("system")
                val mode = intent.getStringExtra("mode")
                // A missing index defaults to 0, the first logical unit.
                val unit = intent.getIntExtra("logicalunit", 0)
                val readOnly = intent.getBooleanExtra("readonly", false)
                val cdrom = intent.getBooleanExtra("cdrom", false)
                val userPath = intent.getStringExtra("physicalUserPath")
                val rootPath = intent.getStringExtra("physicalRootPath")

                hostImage(system, mode, unit, readOnly, cdrom, userPath, rootPath)
            }

            restoreAction -> {
                val unit = intent.getIntExtra("logicalunit", 0)
                restore(unit)
            }
        }
    }

    fun hostImage(systemId: String, configId: String?, logicalUnitIndex: Int,
                  readOnly: Boolean, enableCdrom: Boolean, physicalUserPath: String,
                  physicalRootPath: String) {

        logger.info("UsbSystem received request to host image: $systemId; $configId; $logicalUnitIndex; $readOnly; $enableCdrom; $physicalUserPath")
        localBroadcastManager.sendBroadcast(Intent().setAction(usbStateChangingAction))

        // A null configId leaves mode null. If parsing throws IllegalArgumentException, plain mass
        // storage is used instead, so a bad id still hosts the image.
        val mode = configId?.let {
            try {
                UsbModes.parse(it)
            } catch (e: IllegalArgumentException) {
                //we fall back to some default mass storage
                UsbModes.massStorage
            }
        }

        // The cdrom flag wins over the read-only flag when both are set.
        val logicalUnitMode = when {
            enableCdrom -> LogicalUnitMode.CDROM
            readOnly -> LogicalUnitMode.READONLY_USB
            else -> LogicalUnitMode.WRITABLE_USB
        }

        // use closes the shell even when load throws. Only HostImageException and
        // RootNotAvailableException become failure broadcasts. Any other exception leaves this
        // method before the final changed broadcast.
        try {
            shellFactory.createShell().use { shell ->
                val logicalUnit = logicalUnitStore.logicalUnitsImmediate[logicalUnitIndex]
                imageHoster.load(shell, usbSystemStore.selectedDefinition, mode, logicalUnit, logicalUnitMode, physicalRootPath)
            }

            // Sent only after load has returned and the shell has been closed.
            localBroadcastManager.sendBroadcast(Intent().setAction(imageHostedAction))
        } catch (e: HostImageException) {
            exceptionLogger.log(e)
            // The exception's own text is forwarded to receivers under the "message" extra.
            localBroadcastManager.sendBroadcast(Intent().setAction(imageHostingFailedAction).putExtra("message", e.message))
        } catch (e: RootNotAvailableException) {
            exceptionLogger.log(e)
            localBroadcastManager.sendBroadcast(Intent().setAction(imageHostingFailedAction).putExtra("message", "Could not acquire root permission"))
        }

        // Sent after success or after either handled failure, so listeners can always leave the
        // changing state on those paths.
        localBroadcastManager.sendBroadcast(Intent().setAction(usbStateChangedAction))
    }

    fun restore(logicalUnitIndex: Int) {
        localBroadcastManager.sendBroadcast(Intent().setAction(usbStateChangingAction))

        // Unlike hostImage, the lookup runs before the try and before any shell is opened. An
        // index outside the list throws here, and no failure or changed broadcast is sent.
        val logicalUnit = logicalUnitStore.logicalUnitsImmediate[logicalUnitIndex]
        try {
            // unload takes no mode or path; it works only from the definition and the logical
            // unit.
            shellFactory.createShell().use { shell -> imageHoster.unload(shell, usbSystemStore.selectedDefinition, logicalUnit) }
            localBroadcastManager.sendBroadcast(Intent().setAction(restoredAction))
        } catch (e: HostImageException) {
            exceptionLogger.log(e)
            localBroadcastManager.sendBroadcast(Intent().setAction(restoreFailedAction).putExtra("message", e.message))
        } catch (e: RootNotAvailableException) {
            exceptionLogger.log(e)
            localBroadcastManager.sendBroadcast(Intent().setAction(restoreFailedAction).putExtra("message", "Could not acquire root permission"))
        }

        localBroadcastManager.sendBroadcast(Intent().setAction(usbStateChangedAction))
    }

    /**
     * One set of action strings is used both as the intent actions this service accepts and as the
     * broadcast actions it sends.
     */
    companion object {
        val usbStateChangingAction = "USB_STATE_CHANGING"
        val usbStateChangedAction = "USB_STATE_CHANGED"

        //host image
        val hostImageAction = "HOST_IMAGE"
        val imageHostedAction = "IMAGE_HOSTED"
        val imageHostingFailedAction = "IMAGE_HOSTING_FAILED"

        //restore
        val restoreAction = "RESTORE"
        private val restoredAction = "RESTORED"
        val restoreFailedAction = "RESTORE_FAILED"
        
        private val delayMillis = 500

        /**
         * Runs on the caller's thread and only queues the request, so the work happens later on
         * the service's worker thread. The extra keys must match the ones read in onHandleIntent.
         */
        fun hostImage(context: Context, system: String, configId: String?, logicalUnitIndex: Int,
                      readOnly: Boolean, enableCdrom: Boolean, physicalUserPath: String, physicalRootPath: String) {
            context.startService(Intent(context, UsbService::class.java)
                    .setAction(hostImageAction)
                    .putExtra("system", system)
                    .putExtra("mode", configId)
                    .putExtra("logicalunit", logicalUnitIndex)
                    .putExtra("readonly", readOnly)
                    .putExtra("cdrom", enableCdrom)
                    .putExtra("physicalUserPath", physicalUserPath)
                    .putExtra("physicalRootPath", physicalRootPath))
        }

        /**
         * Queues a restore for the given logical unit index, which onHandleIntent reads back under
         * "logicalunit".
         */
        fun restore(context: Context, logicalUnitIndex: Int) {
            context.startService(Intent(context, UsbService::class.java)
                    .setAction(restoreAction)
                    .putExtra("logicalunit", logicalUnitIndex))
        }
    }
}
