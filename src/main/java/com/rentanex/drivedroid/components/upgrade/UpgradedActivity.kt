/*
 * Shows the screen that follows an upgrade: it puts the change log fragment in the container, then
 * handles events from the shared event bus. A BuyEvent attaches the billing processor to this
 * activity. An UpgradeEvent opens the upgrade wizard and closes this screen. A CloseEvent stores
 * minimumVersion as the current version, returns RESULT_OK and finishes. Injection runs before the
 * bus subscription because the handlers use the injected versionStore and billingProcessor.
 */
package com.rentanex.drivedroid.components.upgrade

import android.content.Intent
import android.os.Bundle

import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogDialogFragment
import com.rentanex.drivedroid.components.payment.DriveDroidBillingProcessor
import com.rentanex.drivedroid.components.version.VersionStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R

import javax.inject.Inject

import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.android.schedulers.AndroidSchedulers

class UpgradedActivity : BaseActivity() {
    @Inject
    lateinit var versionStore: VersionStore

    @Inject
    lateinit var exceptionLogger: ExceptionLogger

    @Inject
    lateinit var billingProcessor: DriveDroidBillingProcessor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "DriveDroid upgrade"

        setContentView(R.layout.upgraded_activity_layout)

        Components.getActivityComponent(this).inject(this)

        // Handlers start activities and finish this one, so events are moved to the main thread;
        // bindToLifecycle ends the subscription with this activity's lifecycle.
        eventBus.events
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe { onEvent(it) }

        showChangeLog()
    }

    fun onEvent(event: Event) {
        // Events of any other type are ignored.
        when (event) {
            is BuyEvent -> billingProcessor.attach(this)
            is UpgradeEvent -> startUpgradeWizard()
            is CloseEvent -> completeUpgrade()
        }
    }

    fun completeUpgrade() {
        // Storing minimumVersion as the current version comes before finish, so the caller
        // receives RESULT_OK only after the store is updated.
        versionStore.setCurrentVersion(versionStore.minimumVersion)
        setResult(RESULT_OK)
        finish()
    }

    fun showChangeLog() = showFragment(ChangeLogDialogFragment())

    fun startUpgradeWizard() {
        // No result is set on this path, so the caller gets the platform default RESULT_CANCELED
        // once finish runs.
        startActivity(Intent(this, UpgradeWizardActivity::class.java))
        finish()
    }

    /**
     * A null bundle leaves the fragment's existing arguments alone. Whatever is in
     * fragment_container is replaced, not stacked.
     */
    fun <T : BaseFragment> showFragment(fragment: T, bundle: Bundle? = null) {
        bundle?.let { fragment.arguments = bundle }

        supportFragmentManager.beginTransaction()
                .replace(com.rentanex.drivedroid.R.id.fragment_container, fragment)
                .commit()
    }
}
