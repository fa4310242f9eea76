/*
 * Reacts to the download manager's completion broadcast by finding the image tied to that download
 * id, optionally validating its file, marking the download completed and posting a notification.
 * goAsync keeps the broadcast open until the Rx chain terminates.
 */
package com.rentanex.drivedroid.components.downloads.receivers

import android.app.DownloadManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.rentanex.drivedroid.MainActivity
import com.rentanex.drivedroid.common.NotificationChannels
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.images.Image
import com.rentanex.drivedroid.components.images.ImageStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import java.util.Date
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class DownloadReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context, intent: Intent) {
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
			val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
			handleDownload(context, downloadId)
		}
	}

	@Inject
	lateinit var preferences: Preferences

	@Inject
	lateinit var imageStore: ImageStore

	fun handleDownload(context: Context, downloadId: Long) {
		// Fills the lateinit fields, so prepareImage and isohybrid work only after this line has
		// run.
		Components.getApplicationComponent(context).inject(this)
		// doOnTerminate below finishes this pending result on completion or error.
		val result = goAsync()

		// An unknown download id becomes an empty stream, so nothing is marked or notified.
		imageStore.getImageByDownloadId(downloadId)
			.onErrorResumeNext { e ->
				if (e is ImageStore.ImageNotFoundException) Observable.empty<Image>() else Observable.error<Image>(e)
			}
			.flatMap { image ->
				prepareImage(context, image)
					.flatMap { imageStore.markDownloadCompleted(downloadId) }
					.observeOn(AndroidSchedulers.mainThread())
					.doOnNext {
                        val message = NotificationCompat.Builder(context, NotificationChannels.downloadImage.channelId)
                            .setSmallIcon(R.drawable.ic_notify_host)
                            .setContentTitle("Download finished")
                            .setContentText(image.title + " was downloaded successfully.")
                            .setContentIntent(
                                PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), 0))
                            .setAutoCancel(true)
                            .build()

                        val notificationManager = NotificationManagerCompat.from(context)
                        // Ids come from the current time, taken modulo Integer.MAX_VALUE so they
                        // fit an Int; a time of 2147483650 ms gives id 3.
                        notificationManager.notify((Date().time % Integer.MAX_VALUE).toInt(), message)
                    }
			}
			.doOnTerminate { result.finish() }
			.subscribe()
	}

	fun prepareImage(context: Context, image: Image): Observable<Void> {
		// With the preference off, one null item is emitted so markDownloadCompleted still runs.
		return if (preferences.isAutoIsohybrid) isohybrid(image) else Observable.just<Void>(null)

	}

	/**
	 * The validation value is discarded; only its emission or error reaches the caller.
	 */
	fun isohybrid(image: Image): Observable<Void> {
		return imageStore.validateImageFile(image.filePath)
				.map<Void> { _ -> null }
	}
}
