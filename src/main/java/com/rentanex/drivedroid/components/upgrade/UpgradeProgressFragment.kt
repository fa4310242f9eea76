/*
 * Starts the upgrade once the fragment's activity exists and reports the result as an event.
 * Success maps to UpgradeSuccessful, and any error becomes UpgradeFailed rather than ending the
 * stream with an error.
 */
package com.rentanex.drivedroid.components.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.rx.IdleTracker
import com.rentanex.common.rx.trackIdling
import com.rentanex.common.subscribeIn
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import javax.inject.Inject

class UpgradeProgressFragment : BaseFragment() {

	@Inject
	lateinit var upgradeStore: UpgradeStore

	@Inject
	lateinit var idleTracker: IdleTracker

	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater?.inflate(R.layout.upgrade_progress_fragment_layout, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Must come before the upgrade call, because the lateinit fields throw until injection
		// fills them.
		Components.from(this).inject(this)

		upgradeStore.upgrade()
				.map<Event> { UpgradeSuccessful() }
				.onErrorReturn { UpgradeFailed(it) }
				.trackIdling(idleTracker)
				.subscribeIn(this)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
