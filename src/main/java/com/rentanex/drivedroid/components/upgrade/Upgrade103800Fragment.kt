/*
 * Upgrade step that asks the hardcoded CD-ROM detector to save its result, then posts a NextEvent.
 * retryOnNoRoot gets a function that returns the current activity. A RootNotAvailableException
 * that still reaches onErrorResumeNext becomes plain completion, so the step also finishes without
 * root. Any other error passes through, and no NextEvent is posted.
 */
package com.rentanex.drivedroid.components.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.root.retryOnNoRoot
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.drivedroid.system.usb.HardcodedCdromDetector

import javax.inject.Inject

import rx.Completable

class Upgrade103800Fragment : BaseFragment() {

	@Inject lateinit var hardcodedCdromDetector: HardcodedCdromDetector

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.upgrade_wizard_progress, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		Components.getActivityComponent(this).inject(this)

		val cmd = hardcodedCdromDetector.saveHardcodedCdrom()
			.retryOnNoRoot { activity }
			.onErrorResumeNext { e ->
				if (e is RootNotAvailableException) {
					Completable.complete()
				} else {
					Completable.error(e)
				}
			}

		cmd
			.bindCompletableToFragment()
			.subscribe {
				postEvent(NextEvent())
			}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	class NextEvent(): Event

}
