/*
 * Final wizard screen. Each click on its next button is mapped to a NextEvent and passed to
 * forwardEvents. The upgrade activity answers that event by opening the main activity.
 */
package com.rentanex.drivedroid.components.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.paid.R

import kotlinx.android.synthetic.main.upgrade_wizard_uptodate_layout.*

class UpgradeWizardUpToDateFragment : BaseFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.upgrade_wizard_uptodate_layout, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// nextButton is a synthetic view lookup, so this has to run after onCreateView has
		// inflated the layout.
		val events = nextButton.clicks().map { NextEvent() }
		events.forwardEvents()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	class NextEvent(): Event

}
