/*
 * Exposes the image directory rows in the imagedirectories table as reactive lists, and offers
 * insert, delete and primary-flag updates. Every write calls refresh() after it succeeds, and each
 * refresh event re-runs the queries that feed imageDirectories and primaryImageDirectory. The
 * merged streams are shared through shareLatest.
 */
package com.rentanex.drivedroid.components.imagedirectories

import android.content.ContentValues
import com.google.common.collect.ImmutableList
import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.mapToImmutableList
import com.rentanex.common.rx.RxDb
import com.rentanex.common.rx.SQL
import com.rentanex.common.rx.shareLatest
import rx.Observable
import rx.subjects.PublishSubject

class ImageDirectorySource(private val db: RxDb) {

    private val databaseDirectories: Observable<ImmutableList<ImageDirectory>>
    private val refreshSubject = PublishSubject.create<RefreshEvent>()

    init {
        // The mapper reads by index, so the projection must stay in the order _id, path,
        // isprimary; isprimary is read as an int, and any nonzero value means true.
        val sql = SQL.query("imagedirectories", arrayOf("_id", "path", "isprimary"), "path")

        databaseDirectories = db.query(sql)
                .mapToImmutableList { cursor ->
                    ImageDirectory(
                            cursor.getLong(0),
                            cursor.getString(1),
                            cursor.getInt(2) != 0)
                }
    }

    // Emits the stored directories, and queries them again on every refresh()
    val imageDirectories = Observable
            .merge(databaseDirectories, refreshSubject.flatMap { databaseDirectories })
        .shareLatest()

    /**
     * Each call resubscribes both directory queries through flatMap, so every current subscriber
     * of either stream receives a freshly queried list.
     */
    fun refresh() = refreshSubject.onNext(RefreshEvent())

    // The stored directories with the primary one ordered first
    private val primaryFirstDirectories = db
            .query(SQL.query("imagedirectories", arrayOf("_id", "path", "isprimary"), "isprimary DESC, path"))
            .mapToImmutableList { cursor ->
                ImageDirectory(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getInt(2) != 0)
            }

    /**
     * Uses the entry at index 0 of the primary-first list, so at least one directory must be stored.
     */
    val primaryImageDirectory: Observable<ImageDirectory> = Observable
            .merge(primaryFirstDirectories, refreshSubject.flatMap { primaryFirstDirectories })
            .map { it[0] }
            .shareLatest()

    /**
     * Blocks the calling thread until primaryImageDirectory emits its first value.
     */
    val primaryImageDirectoryNow: ImageDirectory
            get() = primaryImageDirectory.first().toBlocking().first()

    /**
     * New directories are always stored as non-primary; the value emitted by the insert becomes
     * the id of the returned ImageDirectory.
     */
    fun addImageDirectory(path: String): Observable<ImageDirectory> {
        val isPrimary = false

        val values = ContentValues()
        values.put("path", path)
        values.put("isprimary", isPrimary)

        // The refresh() call runs before map, so subscribers re-query as soon as the insert emits.
        return db.insert(SQL.insert("imagedirectories", values))
                .doOnNext { refresh() }
                .map { ImageDirectory(it, path, isPrimary) }
    }

    /**
     * Removes every row whose path matches exactly, then triggers a refresh.
     */
    fun deleteImageDirectory(path: String) =
            db.delete(SQL.delete("imagedirectories", "path = ?", arrayOf(path)))
                .doOnNext { refresh() }

    // Clears the primary flag everywhere, then sets it on the given path
    fun makePrimaryImageDirectory(path: String): Observable<Int> {
        // The updates are only built here and run on subscription.
        var all = ContentValues()
        all.put("isprimary", false)
        val unset = db.update(SQL.update("imagedirectories", all, null, null))

        var p = ContentValues()
        p.put("isprimary", true)
        val set = db.update(SQL.update("imagedirectories", p, "path = ?", arrayOf(path)))

        // concatWith starts the set update only after the unset update completes. reduce sums the
        // affected row counts; for example, clearing 3 rows and setting 1 emits 4. If no row has
        // the given path, every directory is left non-primary.
        return unset
                .concatWith(set)
                .reduce(0) { total, cur -> total + cur!! }
                .doOnNext { refresh() }
    }

}
