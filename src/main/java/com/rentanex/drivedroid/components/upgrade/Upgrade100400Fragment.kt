/*
 * Reuses the wizard's image directory screen as the first upgrade step. It clears the stored image
 * directory once the activity exists. View, Back and Next events all come from the parent
 * fragment, and the hosting activity records the version and advances.
 */
package com.rentanex.drivedroid.components.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentanex.drivedroid.components.wizard.fragments.WizardImageDirectoryFragment

class Upgrade100400Fragment : WizardImageDirectoryFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Nothing runs on completion, and this fragment emits no event of its own. The step ends
		// only through the inherited Back or Next events.
		imageDirectoryStore.clear().bindCompletableToFragment().subscribe()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
