/*
 * Reads the enabled rows of the repositories table as a stream of RepositoryInfo objects. The
 * query emits a Cursor, and flatMap hands it to readRepositories, which turns its rows into
 * separate emissions.
 */
package com.rentanex.drivedroid.components.downloads.sources

import android.content.Context
import android.database.Cursor
import com.rentanex.common.rx.RxDb
import com.rentanex.common.rx.SQL
import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo
import rx.Observable

class RepositorySource(private val context: Context, private val db: RxDb) {
    fun getEnabledRepositories(): Observable<RepositoryInfo> {
        // The projection order _id, name, url must match the column indices that readRepositories
        // reads; only rows whose enabled column equals "1" are returned.
        return db.query(SQL.query("repositories", arrayOf("_id", "name", "url"), "enabled = ?", arrayOf("1")))
                .flatMap { cursor -> readRepositories(cursor) }
    }

    /**
     * Copies every row into a list before emitting, so the finally block can close the cursor even
     * if a read throws; an empty cursor gives an Observable that completes without items.
     */
    private fun readRepositories(cursor: Cursor): Observable<RepositoryInfo> {
        try {
            val repositories = ArrayList<RepositoryInfo>()
            if (cursor.moveToFirst())
                do {
                    val id = cursor.getLong(0)
                    val name = cursor.getString(1)
                    val url = cursor.getString(2)

                    val repositoryInfo = RepositoryInfo(id, name, url)
                    repositories.add(repositoryInfo)
                } while (cursor.moveToNext())
            return Observable.from(repositories)
        } finally {
            cursor.close()
        }
    }
}
