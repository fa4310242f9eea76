/*
 * Runs SQLite work as Observables on one single-thread scheduler, so operations from this instance
 * execute serially. Work is deferred until subscription and opens helper.writableDatabase then.
 * transaction reuses the same path, inside begin/end calls.
 */
package com.rentanex.common.rx

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.Executors
import javax.inject.Inject
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

class RxDb @Inject constructor(val helper: SQLiteOpenHelper) {
    /**
     * Each RxDb creates its own executor, so serialization holds only within one instance.
     */
    private var dbScheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    private fun applyUpdate(database: SQLiteDatabase, update: SQL.Update) =
            database.update(update.table, update.values, update.whereClause, update.whereArgs)

    private fun applyDelete(database: SQLiteDatabase, delete: SQL.Delete) =
            database.delete(delete.table, delete.whereClause, delete.whereArgs)

    /**
     * A throw from body inside defer becomes onError. observeOn keeps downstream operators on the
     * same database thread.
     */
    fun <T : Any> query(body: (SQLiteDatabase) -> T): Observable<T> =
            Observable.defer { Observable.just(body(helper.writableDatabase)) }
                .subscribeOn(dbScheduler)
                .observeOn(dbScheduler)

    private fun <T : Any> queryAsync(body: (SQLiteDatabase) -> T): Observable<T> =
            Observable.defer { Observable.just(body(helper.writableDatabase)) }
                    .subscribeOn(dbScheduler)
                    .observeOn(dbScheduler)

    fun <T : Any> transaction(body: (SQLiteDatabase) -> T): Observable<T> =
            query {
                it.beginTransaction()
                try {
                    val result = body(it)
                    // This runs only after body returns, so an exception skips it and
                    // endTransaction rolls back before the error propagates.
                    it.setTransactionSuccessful()
                    result
                } finally {
                    it.endTransaction()
                }
            }

    fun update(statement: SQL.Update): Observable<Int> =
            queryAsync { applyUpdate(it, statement) }

    fun delete(statement: SQL.Delete): Observable<Int> =
            queryAsync { applyDelete(it, statement) }
}
