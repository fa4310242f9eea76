/*
 * Adapts OkHttp's asynchronous calls to RxJava Singles, and can optionally parse a successful body
 * as JSON with Gson. Both network failures and non-successful responses surface as repository HTTP
 * exceptions.
 */
package com.rentanex.common.rx

import com.google.gson.Gson
import com.rentanex.drivedroid.components.downloads.sources.RepositoryHttpException
import com.rentanex.drivedroid.components.downloads.sources.RepositoryHttpStatusException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import rx.Emitter
import rx.Observable
import rx.Single

@Singleton
class RxHttp @Inject constructor(private val client: OkHttpClient, val gson: Gson) {
    fun enqueue(call: okhttp3.Call): Single<Response> = Observable.fromEmitter<Response>({
        // Unsubscribing before the callback fires cancels the in-flight call.
        it.setCancellation { call.cancel() }

        call.enqueue(object : Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                it.onError(RepositoryHttpException(e))
            }

            override fun onResponse(call: okhttp3.Call, response: Response?) {
                if (response == null) {
                    // A missing response is reported with status code 0.
                    it.onError(RepositoryHttpStatusException(0, "No response"))
                } else if (!response.isSuccessful) {
                    // Failed responses are closed here because no subscriber receives them.
                    // Successful ones are handed over still open.
                    response.close()
                    it.onError(RepositoryHttpStatusException(response.code(), response.message()))
                } else {
                    it.onNext(response)
                    it.onCompleted()
                }
            }
        })
    }, Emitter.BackpressureMode.BUFFER)
            .toSingle()

    fun enqueue(request: Request): Single<Response> = enqueue(client.newCall(request))

    /**
     * use closes the body and its reader even when parsing throws, and that exception reaches the
     * subscriber as onError.
     */
    fun <T> enqueueAndParse(request: Request, typeOfT: Class<T>): Single<T> =
            enqueue(request)
                    .map { it.body()!!.use { it.charStream().use { gson.fromJson<T>(it, typeOfT) } } }
}
