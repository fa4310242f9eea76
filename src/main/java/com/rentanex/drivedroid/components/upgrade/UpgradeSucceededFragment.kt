/*
 * Shows the upgrade-success layout and emits a CloseEvent for each tap on its close view. The
 * click stream is wired in onActivityCreated, after onCreateView has inflated the layout in which
 * the synthetic close reference is looked up.
 */
package com.rentanex.drivedroid.components.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.subscribeIn
import com.rentanex.drivedroid.paid.R
import kotlinx.android.synthetic.main.upgrade_succeeded_dialog_fragment.*

class UpgradeSucceededFragment : BaseFragment() {
	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater?.inflate(R.layout.upgrade_succeeded_dialog_fragment, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// The explicit Event type argument makes the stream an Event stream for subscribeIn, and
		// each tap yields a fresh CloseEvent.
		close.clicks()
				.map<Event> { CloseEvent() }
				.subscribeIn(this)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
