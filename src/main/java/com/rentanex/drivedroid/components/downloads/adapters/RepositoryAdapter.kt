/*
 * Feeds a list view with repository rows whose contents arrive as list events from the observable
 * stream handed to the ObservableListAdapter base class. Each row view is inflated from the
 * repository item layout and wrapped in a RepositoryViewHolder. Binding then hands the
 * RepositoryInfo at a position to that holder.
 */
package com.rentanex.drivedroid.components.downloads.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentanex.common.adapters.ObservableListAdapter
import com.rentanex.common.events.list.ListEvent
import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo
import com.rentanex.drivedroid.paid.R
import rx.Observable

class RepositoryAdapter(private val context: Context,
						observableList: Observable<ListEvent<RepositoryInfo>>)
	: ObservableListAdapter<RepositoryInfo, RepositoryViewHolder>(observableList) {

	/**
	 * viewType is passed along, but the factory does not use it.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RepositoryViewHolder = createRepositoryViewHolder(parent, viewType)

	fun createRepositoryViewHolder(parent: ViewGroup, viewType: Int): RepositoryViewHolder {
		// Inflated against the parent without attaching, so layout params on the layout's root
		// element are applied to the inflated view.
		val view = LayoutInflater.from(context).inflate(R.layout.repository_item_layout, parent, false)
		return RepositoryViewHolder(view)
	}

	/**
	 * order is ignored; all row state comes from the item itself.
	 */
	override fun bindItem(holder: RepositoryViewHolder, order: Int, item: RepositoryInfo) {
		holder.bind(item)
	}
}
