/*
 * Keeps the download repositories in the "repositories" SQLite table and exposes every read and
 * write as an Rx observable built on RxDb queries and transactions. Each write runs in a
 * transaction, checks how many rows it touched, and calls refresh() once the transaction emits.
 * refresh() pushes an event into refreshSubject, and observeRepositories turns each event into a
 * fresh getRepositories query, so subscribers see the table again after every successful change.
 * All readers share the columns array and the position-based readRepositories, so the two must
 * stay in step.
 */
package com.rentanex.drivedroid.components.downloads.sources

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.rx.RxDb
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable
import rx.subjects.PublishSubject

@SuppressWarnings("TooManyFunctions")
@Singleton
class RepositoryInfoStore
@Inject
constructor(
        private val context: Context,
        private val db: RxDb
) {
    // Order matters: readRepositories reads these by index 0 to 4, so reordering or inserting a
    // column shifts every field it reads.
    private val columns = arrayOf("_id", "name", "url", "enabled", "official")

    // A PublishSubject replays nothing, so refresh events sent before anyone subscribes are lost;
    // observeRepositories makes up for this with startWith.
    private val refreshSubject: PublishSubject<RefreshEvent> = PublishSubject.create()

    // Called by each mutating method after it succeeds; callers can also call it to make observers
    // re-query.
    fun refresh() {
        refreshSubject.onNext(RefreshEvent())
    }

    fun observeRepositories(): Observable<List<RepositoryInfo>> {
        // startWith makes the first query run on subscription without waiting for a write; each
        // later refresh event starts another full getRepositories query through flatMap.
        return refreshSubject
                .startWith(RefreshEvent())
                .flatMap {
                    getRepositories()
                }
                .replayLatest()
    }

    fun getRepositories(): Observable<List<RepositoryInfo>> {
        // Unfiltered query over all rows; use closes the cursor even if readRepositories throws.
        return db.query {
            it.query(
                    "repositories",
                    columns, null, null, null, null, null
            )
                    .use { cursor ->
                        readRepositories(cursor)
                    }
        }
    }

    fun getEnabledRepositories(): Observable<List<RepositoryInfo>> {
        return db.query {
            // enabled is written as a Boolean and read back as an integer, so enabled rows hold 1
            // and match the "1" argument, while rows holding 0 are skipped.
            it.query(
                    "repositories",
                    columns,
                    "enabled = ?",
                    arrayOf(1.toString()),
                    null, null, null
            ).use { cursor ->
                readRepositories(cursor)
            }
        }
    }

    fun addRepository(name: String, url: String, enabled: Boolean): Observable<RepositoryInfo> {
        return db.transaction {
            val values = ContentValues()
            values.put("name", name)
            values.put("url", url)
            values.put("enabled", enabled)
            // User-added repositories are never official, which is what lets removeRepository
            // delete them later.
            values.put("official", false)
            // insertOrThrow raises an SQLException instead of returning -1, so a failed insert
            // errors the observable rather than producing a RepositoryInfo with an invalid id.
            val id = it.insertOrThrow("repositories", null, values)

            RepositoryInfo(id, name, url, enabled, false)
        }.doOnNext {
            // Runs only when the transaction emitted a result, so a failed insert does not trigger
            // a re-query.
            refresh()
        }
    }

    fun updateRepository(id: Long, name: String, url: String): Observable<Unit> {
        return db.transaction {
            val values = ContentValues()
            values.put("name", name)
            values.put("url", url)

            // The affected-row count decides the outcome: 0 means no row has this id, 1 is the
            // expected case, and more than 1 means _id matched several rows; either error fails
            // the observable.
            when (it.update("repositories", values, "_id = ?", arrayOf(id.toString()))) {
                0 -> throw RepositoryNotFoundException(id)
                1 -> Unit
                else -> throw MultipleRepositoriesFoundException(id)
            }
        }.doOnNext { refresh() }
    }

    fun removeRepository(id: Long): Observable<Unit> {
        return db.transaction {

            // The official flag is looked up first, in the same transaction as the delete, so a
            // missing id fails with RepositoryNotFoundException before anything is deleted.
            val isOfficial = it.query(
                    "repositories",
                    arrayOf("official"),
                    "_id = ?", arrayOf(id.toString()),
                    null, null, null)
                    .use { cursor ->
                        return@use if (cursor.moveToFirst()) {
                            // official is stored as an integer; any non-zero value counts as
                            // official.
                            cursor.getInt(0) != 0
                        } else {
                            throw RepositoryNotFoundException(id)
                        }
                    }

            // Official repositories can be disabled but not removed; throwing here stops the
            // delete below.
            if (isOfficial) throw OfficialRepositoryException(id)

            // Same row-count rules as updateRepository.
            when (it.delete("repositories", "_id = ?", arrayOf(id.toString()))) {
                0 -> throw RepositoryNotFoundException(id)
                1 -> Unit
                else -> throw MultipleRepositoriesFoundException(id)
            }

        }.doOnNext { refresh() }
    }

    // Shared by enableRepository and disableRepository; unlike removal, it does not check
    // official, so official rows can be toggled.
    fun setRepositoryEnabled(id: Long, enabled: Boolean): Observable<Unit> {
        return db.transaction {
            val values = ContentValues()
            values.put("enabled", enabled)

            when (it.update("repositories", values, "_id = ?", arrayOf(id.toString()))) {
                0 -> throw RepositoryNotFoundException(id)
                1 -> Unit
                else -> throw MultipleRepositoriesFoundException(id)
            }
        }.doOnNext { refresh() }
    }

    fun enableRepository(id: Long): Observable<Unit> {
        return setRepositoryEnabled(id, true)
    }

    fun disableRepository(id: Long): Observable<Unit> {
        return setRepositoryEnabled(id, false)
    }

    fun getRepository(id: Long): Observable<RepositoryInfo> {
        return db.query {
            it.query(
                    "repositories", columns,
                    "_id = ?", arrayOf(id.toString()),
                    null, null, null
            )
                    .use { cursor ->
                        val repositories = readRepositories(cursor)

                        // Reuses readRepositories and then requires exactly one row for the id.
                        when (repositories.size) {
                            0 -> throw RepositoryNotFoundException(id)
                            1 -> repositories[0]
                            else -> throw MultipleRepositoriesFoundException(id)
                        }
                    }
        }
    }

    // Reads fields by position in the order of columns; an empty cursor makes moveToFirst return
    // false and yields an empty list. The caller owns and closes the cursor.
    private fun readRepositories(cursor: Cursor): MutableList<RepositoryInfo> {
        val list = ArrayList<RepositoryInfo>()
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getLong(0)
                val name = cursor.getString(1)
                val url = cursor.getString(2)
                // Booleans are stored as integers; for example, 1 becomes true and 0 becomes
                // false.
                val enabled = cursor.getInt(3) != 0
                val official = cursor.getInt(4) != 0
                list.add(RepositoryInfo(id, name, url, enabled, official))
            } while (cursor.moveToNext())
        }
        return list
    }
}
