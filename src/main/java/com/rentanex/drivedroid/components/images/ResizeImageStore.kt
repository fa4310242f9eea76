/*
 * Connects the app to the resize service and exposes its task list as one shared stream, alongside
 * calls to start and cancel tasks. getBinder turns a service binding into an Observable. It binds
 * when subscribed, emits the binder once connected, completes on disconnect and unbinds when the
 * subscription ends. The state stream and each request take their own binding, so a request's
 * binding lasts only as long as that request.
 */
package com.rentanex.drivedroid.components.images

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.components.resize.services.ResizeImageService
import com.rentanex.drivedroid.components.resize.services.ResizeImageService.ResizeImageServiceBinder
import com.rentanex.drivedroid.components.resize.services.ResizeImageService.ResizeImageTaskInput
import javax.inject.Inject
import javax.inject.Singleton
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Emitter
import rx.Observable
import rx.functions.Cancellable

@Singleton
class ResizeImageStore @Inject internal constructor(private val context: Context) {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * switchMap follows the task stream of the newest binder. startWith emits an empty list first,
     * so subscribers get a value before the service connects.
     */
    val resizeImageState = getBinder().switchMap {
        it.watchTasks()
    }.startWith(emptyList<ResizeImageService.ResizeImageTask>())
            .replayLatest()

    // Binds to the resize service on subscribe and unbinds when the subscription is cancelled
    private fun getBinder(): Observable<ResizeImageServiceBinder> {
        // With LATEST, only the newest binder is kept if the subscriber falls behind.
        return Observable.fromEmitter<ResizeImageServiceBinder>({ emitter ->
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    // The cast expects the service to return its own binder class.
                    emitter.onNext(binder as ResizeImageServiceBinder)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    emitter.onCompleted()
                }
            }

            // This is registered before bindService is called, so unsubscribing unbinds even when
            // no connection has arrived yet.
            emitter.setCancellation(Cancellable {
                context.unbindService(connection)
            })

            context.bindService(Intent(context, ResizeImageService::class.java), connection, Context.BIND_AUTO_CREATE)
        }, Emitter.BackpressureMode.LATEST)
    }

    fun cancel(taskId: Int): Observable<Unit> {
        // first() takes one binder and then unsubscribes. That unbinds the connection right after
        // cancelTask has run inside map.
        return getBinder()
                .first()
                .map {
                    it.cancelTask(taskId)
                }
                .first()
    }

    fun create(parameters: ResizeImageTaskInput): Observable<Int> {
        // Started as well as bound, like the create service, so the task outlives the bindings;
        // the service stops itself once its tasks are done.
        context.startService(Intent(context, ResizeImageService::class.java))
        // Emits what startTask returns for these parameters, and then the binding is released.
        return getBinder()
                .first()
                .map {
                    it.startTask(parameters)
                }
    }
}
