/*
 * Turns a chosen download-menu item id into an Observable of work for the download given by
 * downloadId, using the fragment's downloads object.
 */
package com.rentanex.drivedroid.components.images.fragments

import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.images.data.Image

import kotlin.NotImplementedError

import rx.Observable
import rx.functions.Func1

internal class DownloadMenuAction(val downloadId: Long, val fragment: ImageListFragment, val image: Image): Func1<Int?, Observable<Unit>> {
    override fun call(itemId: Int?): Observable<Unit> {
        // Cancel returns the downloads object's own Observable. Opening the download manager runs
        // at once and returns an empty Observable. Any other id, null included, throws
        // NotImplementedError when call runs.
        fun handle(itemId: Int?): Observable<Unit> = when (itemId) {
            R.id.image_download_menu_cancel       -> fragment.downloads.cancel(downloadId)
            R.id.image_download_menu_open_download_manager -> {
                fragment.downloads.openDownloadManager()
                Observable.empty()
            }
            else                                  -> throw NotImplementedError("itemId $itemId was not handled")
        }

        return handle(itemId)
    }
}
