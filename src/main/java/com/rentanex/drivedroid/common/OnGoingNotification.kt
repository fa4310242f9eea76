/*
 * Posts one notification under a fixed id when constructed, then applies builder changes and
 * cancellation through the given handler, so later updates and close run on that handler's thread.
 */
package com.rentanex.drivedroid.common

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import java.io.Closeable

class OnGoingNotification(
    val notificationId: Int,
    val notificationBuilder: Notification.Builder,
    val notificationManager: NotificationManager,
    private val handler: Handler,
    val context: Context
) : Closeable {

    init {
        showNotification()
    }

    private fun showNotification() {
        @Suppress("DEPRECATION")
        notificationManager.notify(notificationId, notificationBuilder.notification)
    }

    fun update(updater: Notification.Builder.() -> Unit) {
        handler.post {
            notificationBuilder.updater()
            showNotification()

            // Ticker and sound are cleared after each repost, so later updates stay silent unless
            // an updater sets them again.
            notificationBuilder.setTicker(null).setSound(null)
        }
    }

    override fun close() {
        handler.post {
            notificationManager.cancel(notificationId)
        }
    }
}
