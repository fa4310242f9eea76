/*
 * Runs the upgrade wizard by reacting to events that its fragments post on the shared event bus.
 * The step fragment is chosen from the stored current version. After a step reports success, the
 * activity stores that step's version and chooses again, so steps run in ascending order until the
 * up-to-date screen appears. Back and Up always return to the welcome screen, and the wizard
 * closes through CloseEvent or by opening the main activity.
 */
package com.rentanex.drivedroid.components.upgrade

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MenuItem

import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.MainActivity
import com.rentanex.drivedroid.components.version.Version
import com.rentanex.drivedroid.components.version.VersionStore
import com.rentanex.drivedroid.components.wizard.fragments.WizardImageDirectoryFragment
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers

class UpgradeWizardActivity : BaseActivity() {

	@Inject lateinit var versionStore: VersionStore

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		title = "DriveDroid Upgrade Wizard"

		window.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW)

		supportActionBar!!.setDisplayHomeAsUpEnabled(true)

		Components.getActivityComponent(this).inject(this)

		setContentView(R.layout.upgrade_wizard_activity_layout)

		// Delivery moves to the main thread because handleEvent commits fragment transactions.
		// bindToLifecycle ends the subscription when the activity is destroyed.
		val events = eventBus.events
				.observeOn(AndroidSchedulers.mainThread())
		events.bindToLifecycle(this)
				.subscribe { handleEvent(it) }

		// On recreation the fragment manager restores the shown fragment, so the welcome screen is
		// only added on a fresh start.
		if (savedInstanceState == null) {
			showWelcome()
		}
	}

	fun showFragment(fragment: Fragment) {
		supportFragmentManager.beginTransaction()
				.replace(com.rentanex.drivedroid.R.id.fragment_container, fragment)
				.commit()
	}

	fun showWelcome() {
		showFragment(UpgradeWizardWelcomeFragment())
	}

	fun returnToWelcome() {
		showWelcome()
	}

	fun showUpgradeStep() {
		showFragment(selectUpgradeFragment())
	}

	fun selectUpgradeFragment(): Fragment {
		val version = versionStore.currentVersion

		if (version.compareTo(Version(0, 10, 4, 0)) < 0) {
			return Upgrade100400Fragment()
		}

		if (version.compareTo(Version(0, 10, 11, 0)) < 0) {
			return Upgrade101100Fragment()
		}

		if (version.compareTo(Version(0, 10, 38, 0)) < 0) {
			return Upgrade103800Fragment()
		}

		return UpgradeWizardUpToDateFragment()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				onBackPressed()
				return true
			}
			else -> return super.onOptionsItemSelected(item)
		}
	}

	/**
	 * Back never leaves the activity here. It only swaps in the welcome fragment.
	 */
	override fun onBackPressed() {
		returnToWelcome()
	}

	fun handleEvent(event: Event) {
		when {
			event is UpgradeWizardWelcomeFragment.NextEvent -> showUpgradeStep()

			event is WizardImageDirectoryFragment.BackEvent -> returnToWelcome()

			event is WizardImageDirectoryFragment.NextEvent -> {
				versionStore.setCurrentVersion(Version(0, 10, 4, 0))
				showUpgradeStep()
			}

			event is Upgrade101100Fragment.NextEvent -> {
				versionStore.setCurrentVersion(Version(0, 10, 11, 0))
				showUpgradeStep()
			}

			event is Upgrade103800Fragment.NextEvent -> {
				versionStore.setCurrentVersion(Version(0, 10, 38, 0))
				showUpgradeStep()
			}

			event is UpgradeWizardUpToDateFragment.NextEvent -> {
				openMainActivity()
			}

			event is CloseEvent -> {
				finish()
			}
		}
	}

	fun openMainActivity() {
		val intent = Intent(this, MainActivity::class.java)
		// CLEAR_TOP drops any activities above an existing MainActivity in the task, and finish
		// removes the wizard itself.
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
		finish()
	}

}
