/*
 * Shows one repository row, with its enabled switch, name and URL, and turns taps on the row into
 * repository events keyed by id. bind must run before any event is emitted, since each mapping
 * reads the lateinit repository only when a click arrives.
 */
package com.rentanex.drivedroid.components.downloads.adapters

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo
import rx.Observable

class RepositoryViewHolder(itemView: View) : EventViewHolder(itemView) {
	/**
	 * Read at click time, so after the holder is rebound to another item, later clicks report the
	 * new id.
	 */
	lateinit var repository: RepositoryInfo

	/**
	 * Each read of this property builds a fresh merged stream of switch clicks, row clicks and
	 * long clicks.
	 */
	override val events: Observable<Event> get() {
		return Observable.merge<Event>(
			RxView.clicks(itemView!!.findViewById<Switch>(R.id.toggle)).map { _ -> Unit }
				.map { _ ->
					if ((itemView!!.findViewById(R.id.toggle) as Switch).isChecked)
						// A Switch toggles before its click listener runs, so a click that turns
						// it on yields an enabled event.
						RepositoryEnabledEvent(repository.id)
					else
						RepositoryDisabledEvent(repository.id)
				},
			RxView.clicks(itemView!!).map { _ -> Unit }
				.map { _ -> RepositoryEditEvent(repository.id) },
			RxView.longClicks(itemView!!).map { _ -> Unit }
				.map { _ -> RepositoryContextEvent(repository.id) }
		)
	}

	fun bind(repository: RepositoryInfo) {
		this.repository = repository
		(itemView!!.findViewById(R.id.toggle) as Switch).isChecked = repository.enabled
		(itemView!!.findViewById(R.id.text1) as TextView).text = repository.name
		(itemView!!.findViewById(R.id.text2) as TextView).text = repository.url
	}
}
