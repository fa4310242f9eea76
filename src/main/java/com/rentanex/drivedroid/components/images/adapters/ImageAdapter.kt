/*
 * Feeds image view models, which arrive as ListEvent updates, into rows of three kinds.
 * getViewType maps each model's class to an int code, and createViewHolder maps that code back to
 * a holder built by the matching create. bindViewHolder hands the item to that holder's bind,
 * which ignores models of other kinds, so the codes in both methods must stay in step.
 */
package com.rentanex.drivedroid.components.images.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.adapters.ObservableListAdapter
import com.rentanex.common.events.list.ListEvent
import com.rentanex.drivedroid.components.images.sources.DownloadingImageViewModel
import com.rentanex.drivedroid.components.images.sources.ImageViewModel
import com.rentanex.drivedroid.components.images.sources.NonExistingImageViewModel
import com.rentanex.drivedroid.components.images.sources.NormalImageViewModel
import rx.Observable

class ImageAdapter(context: Context, observableList: Observable<ListEvent<ImageViewModel>>) :
        ObservableListAdapter<ImageViewModel, ImageAdapter.BaseViewHolder>(observableList) {
    /**
     * These codes are shared by getViewType and createViewHolder; when one method changes, the
     * other must match.
     */
    private val normalViewType: Int = 0
    private val downloadingViewType: Int = 1
    private val nonExistingViewType: Int = 2

    private val extraViewTypeOne: Int = 3
    private val extraViewTypeTwo: Int = 4

    /**
     * The checks run in order, so a model that would match more than one check gets the first row
     * kind.
     */
    override fun getViewType(position: Int, item: ImageViewModel): Int {
        if (item is DownloadingImageViewModel) {
            return downloadingViewType
        } else if (item is NormalImageViewModel) {
            return normalViewType
        } else if (item is NonExistingImageViewModel) {
            return nonExistingViewType
        } else {
            // Any other ImageViewModel subtype falls back to the normal row.
            return normalViewType
        }
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int, item: ImageViewModel) {
        holder.bind(position, item)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == normalViewType) {
            return NormalViewHolder.create(parent)
        } else if (viewType == downloadingViewType) {
            return DownloadingViewHolder.create(parent)
        } else if (viewType == nonExistingViewType) {
            return NonExistingViewHolder.create(parent)
        } else {
            // Any code that getViewType does not produce ends here with an exception.
            throw UnsupportedOperationException()
        }
    }

    /**
     * Common base that lets the adapter bind any row; each subclass checks the item's type itself.
     */
    abstract class BaseViewHolder(itemView: View) : EventViewHolder(itemView) {

        abstract fun bind(position: Int, item: ImageViewModel)
    }
}
