/*
 * Defines the app's three notification channels: image creation, image resizing and image
 * download. Each channel object knows its id and how to register itself with the system.
 * registerAll creates them all through one helper that does nothing below Android 8.0.
 */
package com.rentanex.drivedroid.common

import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.rentanex.drivedroid.paid.R

object NotificationChannels {
    /**
     * Registered with high importance, like resizeImage.
     */
    val createImage: NotificationChannel = object: NotificationChannel {
        private val channelId = "create_image"

        override fun getChannelId() = channelId

        override fun register(context: Context) {
            registerNotificationChannel(context) {
                val importance = IMPORTANCE_HIGH
                android.app.NotificationChannel(getChannelId(), context.getString(R.string.notification_channel_create_image_name), importance)
            }
        }
    }

    val resizeImage: NotificationChannel = object: NotificationChannel {
        private val channelId = "resize_image"

        override fun getChannelId() = channelId

        override fun register(context: Context) {
            registerNotificationChannel(context) {
                val importance = IMPORTANCE_HIGH
                android.app.NotificationChannel(getChannelId(), context.getString(R.string.notification_channel_resize_image_name), importance)
            }
        }
    }

    /**
     * The only channel registered with default rather than high importance.
     */
    val downloadImage: NotificationChannel = object: NotificationChannel {
        private val channelId = "download_image"

        override fun getChannelId() = channelId

        override fun register(context: Context) {
            registerNotificationChannel(context) {
                val importance = IMPORTANCE_DEFAULT
                android.app.NotificationChannel(getChannelId(), context.getString(R.string.notification_channel_download_image_name), importance)
            }
        }
    }

    /**
     * Called from the application's onCreate before any notification can be posted.
     */
    fun registerAll(context: Context) {
        createImage.register(context)
        resizeImage.register(context)
        downloadImage.register(context)
    }

    /**
     * Channels exist from Android 8.0 (API 26) on; before that nothing is created.
     */
    private fun registerNotificationChannel(context: Context, createChannel: () -> android.app.NotificationChannel) {
        // The lambda runs only inside this check, so android.app.NotificationChannel is never
        // constructed on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Registering an id that already exists does not add a second channel; the platform
            // keeps one channel per id.
            notificationManager.createNotificationChannel(createChannel())
        }
    }
}
