/*
 * Wraps file work in Observables that first request external storage read and write permission.
 * create runs the factory only after a granted result and subscribes on the io scheduler, and
 * readAllText reads a whole file with the platform default charset.
 */
package com.rentanex.common.rx

import android.Manifest
import com.tbruyelle.rxpermissions.RxPermissions
import java.io.File
import java.nio.charset.Charset
import javax.inject.Inject
import rx.Observable
import rx.schedulers.Schedulers

class IO @Inject constructor(private val permissions: RxPermissions) {

    fun requestExternalStoragePermissions(): Observable<Unit> {
        return permissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .first()
            .doOnNext {
                // Only the first emitted Boolean counts, and false becomes a NoPermissionException
                // error.
                if (it.not()) throw NoPermissionException()
            }
            .map { }
    }

    fun <T> create(factory: () -> T): Observable<T> {
        return requestExternalStoragePermissions()
                .map { factory() }
                .subscribeOn(Schedulers.io())
    }

    fun readAllText(path: String): Observable<String> {
        return create {
            File(path).readText(Charset.defaultCharset())
        }
    }

}
