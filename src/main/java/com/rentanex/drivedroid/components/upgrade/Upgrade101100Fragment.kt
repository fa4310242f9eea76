package com.rentanex.drivedroid.components.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R

import javax.inject.Inject

import rx.Observable

class Upgrade101100Fragment : BaseFragment() {

	@Inject lateinit var preferences: Preferences

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.upgrade_wizard_progress, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Injection fills preferences and must come before the callable runs, because the callable
		// reads that lateinit field.
		Components.getActivityComponent(this).inject(this)

		val connected = Observable.fromCallable {
			// A stored value is written back unchanged. Only a null result is replaced by
			// "setprop".
			val content = preferences.getUsbSystem() ?: "setprop"
			preferences.setUsbSystem(content)
			Unit
		}

		connected
				.bindToFragment()
				.subscribe {
					postEvent(NextEvent())
				}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	class NextEvent(): Event

}
