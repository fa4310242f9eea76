/*
 * Exposes the live list of image-creation tasks from CreateImageService and cancels one task by
 * id. Both paths go through binder, which binds on each subscription, emits the service binder
 * once connected, completes on disconnect and unbinds on unsubscribe. imageCreationState switches
 * onto the binder's task stream, while cancel binds just long enough for one call, since first()
 * unsubscribes and so unbinds.
 */
package com.rentanex.drivedroid.components.images

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.components.create.CreateImageService
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Emitter
import rx.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CreateImageStore @Inject constructor(private val context: Context) {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)
    /**
     * Starts with an empty list so observers have a value before any service connection.
     */
    val imageCreationState: Observable<List<CreateImageService.ImageCreationTask>> =

            binder
                    .switchMap { it.watchTasks() }
                    .startWith(emptyList<CreateImageService.ImageCreationTask>())
                    .replayLatest()

    private val binder: Observable<CreateImageService.CreateImageServiceBinder>
        get() {
            return Observable.fromEmitter({ emitter ->
                val connection = object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                        val binder = service as CreateImageService.CreateImageServiceBinder
                        emitter.onNext(binder)
                    }

                    override fun onServiceDisconnected(name: ComponentName?) {
                        emitter.onCompleted()
                    }
                }

                emitter.setCancellation { context.unbindService(connection) }

                // Flag 0 omits BIND_AUTO_CREATE, so this connects only to a service that is
                // already running or started later.
                context.bindService(Intent(context, CreateImageService::class.java), connection, 0)
            }, Emitter.BackpressureMode.LATEST)
        }

    fun cancel(taskId: Int): Observable<Unit> {
        return binder
                .map { it.cancelTask(taskId) }
                .first()
    }
}
