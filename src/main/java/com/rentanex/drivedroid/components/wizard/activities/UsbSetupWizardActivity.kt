/*
 * Runs a paged USB setup wizard in which the pages post events to the shared event bus and this
 * activity turns the events it knows into page changes, a support email, a device report or
 * closing. Events reach handleEvent on the main thread through a subscription bound to the
 * activity lifecycle. The boot page's choice is stored in wizardState, and the summary step later
 * reads it back. LogEvent messages are kept in memory and attached to the support email. Finishing
 * the summary page sets the stored version, may submit a device report, and then opens
 * MainActivity.
 */
package com.rentanex.drivedroid.components.wizard.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.jakewharton.rxrelay.BehaviorRelay
import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.events.Event
import com.rentanex.common.events.NegativeEvent
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.rx.operators.showIndeterminateDialog
import com.rentanex.drivedroid.MainActivity
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.common.Utils
import com.rentanex.drivedroid.components.support.ReportGenerator
import com.rentanex.drivedroid.components.support.ReportService
import com.rentanex.drivedroid.components.support.SupportIntentBuilder
import com.rentanex.drivedroid.components.support.data.BootBehavior
import com.rentanex.drivedroid.components.version.VersionStore
import com.rentanex.drivedroid.components.wizard.events.LogEvent
import com.rentanex.drivedroid.components.wizard.events.NoRootEvent
import com.rentanex.drivedroid.components.wizard.events.SupportEvent
import com.rentanex.drivedroid.components.wizard.fragments.WizardBootFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardImageDirectoryFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardMassStorageFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardPluginUsbFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardRootFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardSummaryFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardUsbSystemFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardWelcomeFragment
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R as PaidR
import com.rentanex.drivedroid.ui.NonSwipeableViewPager
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import javax.inject.Inject
import kotlinx.android.synthetic.main.wizardlayout.*
import rx.Completable
import rx.android.schedulers.AndroidSchedulers

class UsbSetupWizardActivity : BaseActivity() {
    @Inject lateinit var versionStore: VersionStore
    @Inject lateinit var reportGenerator: ReportGenerator
    @Inject lateinit var reportService: ReportService
    @Inject lateinit var exceptionLogger: ExceptionLogger

    /**
     * This list only grows while the activity lives and is joined into the support email by
     * startSupportIntent.
     */
    private val logLines = ArrayList<String>()
    /**
     * startSupportIntent starts the support email with this request code, and onActivityResult
     * matches on it to tell that result apart from others.
     */
    private val activityRequestCode = 1
    /**
     * These indexes must follow the order of the page factories passed to WizardPageAdapter in
     * onCreate, so welcome is 0 and summary is 7; changing one without the other sends navigation
     * to the wrong page.
     */
    private val rootPageIndex = 1
    private val imageDirectoryPageIndex = 2
    private val pluginUsbPageIndex = 3
    private val usbSystemPageIndex = 4
    private val massStoragePageIndex = 5
    private val bootPageIndex = 6
    private val summaryPageIndex = 7
    private val welcomePageIndex = 0

    /**
     * It is seeded with UNSPECIFIED, so a value is there before the boot page is reached, and
     * handleEvent replaces it when the boot page's NextEvent arrives.
     */
    val wizardState = BehaviorRelay.create(WizardState(BootBehavior.UNSPECIFIED))

    /**
     * This is a snapshot of the relay's latest value, which handleFinishEvent reads to pick the
     * boot behavior for the report.
     */
    val state: WizardState
        get() = wizardState.value

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        title = "DriveDroid Setup Wizard"

        window.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Injection has to run before any event handler uses versionStore, reportGenerator,
        // reportService or exceptionLogger.
        Components.getActivityComponent(this).inject(this)

        setContentView(PaidR.layout.wizardlayout)

        // The factories are listed in page-index order, which gives the adapter eight pages and so
        // bounds goToNextPage.
        val wizardPageAdapter = WizardPageAdapter(supportFragmentManager,
                { WizardWelcomeFragment() },
                { WizardRootFragment() },
                { WizardImageDirectoryFragment() },
                { WizardPluginUsbFragment() },
                { WizardUsbSystemFragment() },
                { WizardMassStorageFragment() },
                { WizardBootFragment() },
                { WizardSummaryFragment() })

        // The pager keeps one page on each side of the current one alive.
        container.offscreenPageLimit = 1
        container.adapter = wizardPageAdapter

        // Handlers change the pager, so events are moved to the main thread, and bindToLifecycle
        // ends the subscription together with the activity.
        eventBus.events
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe { handleEvent(it) }

        eventBus.events
                .scan(WizardState(BootBehavior.UNSPECIFIED)) { state, event ->
                    when (event) {
                        is WizardBootFragment.NextEvent -> state.copy(event.bootBehavior)
                        else -> state
                    }
                }

        container.currentItem = welcomePageIndex
    }

    /**
     * The Up button in the action bar acts exactly like the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when(item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back moves one page at a time, and only the welcome page at index 0 closes the wizard.
        if (container.currentItem > 0) {
            goToPreviousPage()
        } else {
            finish()
        }
    }

    fun handleEvent(event: Event) {
        when (event) {
            is WizardWelcomeFragment.NextEvent ->
                navigateToPage(rootPageIndex)

            is WizardRootFragment.BackEvent ->
                navigateToPage(welcomePageIndex)

            is WizardRootFragment.NextEvent ->
                navigateToPage(imageDirectoryPageIndex)

            is WizardImageDirectoryFragment.BackEvent ->
                navigateToPage(rootPageIndex)

            is WizardImageDirectoryFragment.NextEvent ->
                navigateToPage(pluginUsbPageIndex)

            is WizardPluginUsbFragment.BackEvent ->
                navigateToPage(imageDirectoryPageIndex)

            is WizardPluginUsbFragment.NextEvent ->
                navigateToPage(usbSystemPageIndex)

            is WizardUsbSystemFragment.BackEvent ->
                navigateToPage(pluginUsbPageIndex)

            is WizardUsbSystemFragment.NextEvent ->
                navigateToPage(massStoragePageIndex)

            is WizardMassStorageFragment.BackEvent ->
                navigateToPage(usbSystemPageIndex)

            is WizardMassStorageFragment.NextEvent ->
                navigateToPage(bootPageIndex)

            is WizardMassStorageFragment.ChooseDifferentUsbSystemEvent ->
                navigateToPage(usbSystemPageIndex)

            is WizardBootFragment.BackEvent ->
                navigateToPage(massStoragePageIndex)

            is WizardBootFragment.NextEvent -> {
                // The chosen behavior is sent to analytics by its enum name.
                Answers.getInstance().logCustom(CustomEvent("boot")
                        .putCustomAttribute("behavior", event.bootBehavior.name))

                // copy replaces only bootBehavior and keeps the other fields, and the relay then
                // returns this as its value for state.
                wizardState.call(wizardState.value.copy(bootBehavior = event.bootBehavior))
                navigateToPage(summaryPageIndex)
            }

            is WizardSummaryFragment.BackEvent ->
                navigateToPage(bootPageIndex)

            is WizardSummaryFragment.FinishEvent ->
                handleFinishEvent(event)

            is PositiveEvent ->
                goToNextPage()

            is NegativeEvent ->
                goToPreviousPage()

            is SupportEvent ->
                startSupportIntent(event.builder)

            is NoRootEvent ->
                container.currentItem = rootPageIndex

            is CloseEvent ->
                finish()

            is LogEvent ->
                logLines.add(event.message)

            else -> {}
        }
    }

    /**
     * The user's checkbox decides whether a device report is built and submitted before
     * MainActivity opens; either way the version is marked as set first.
     */
    private fun handleFinishEvent(event: WizardSummaryFragment.FinishEvent) {
        Answers.getInstance().logCustom(CustomEvent("finish_wizard")
                .putCustomAttribute("send_device_information", if (event.checked) 1 else 0))

        // Setting the version to the minimum one makes isUnsetVersion false afterwards, which
        // onActivityResult uses to choose between finishing and opening MainActivity.
        versionStore.setCurrentVersion(versionStore.minimumVersion)

        if (event.checked) {
            // The report is generated for the boot behavior stored in state and then passed to
            // reportService.submit.
            val generateObservable =
                    reportGenerator.generate(state.bootBehavior)
                    .flatMap { reportService.submit(it) }
                    .toObservable()

            generateObservable
                    .showIndeterminateDialog(context, getString(PaidR.string.wizard_summary_submit_device_report))
                    .toCompletable()
                    .bindToLifecycle(this)
                    .onErrorResumeNext {
                        exceptionLogger.log(it)
                        Completable.complete()
                    }
                    .subscribe {
                        openMainActivity()
                        finish()
                    }
        }
        else {
            openMainActivity()
            finish()
        }
    }

    fun startSupportIntent(builder: SupportIntentBuilder) {
        // Every collected log line is joined with newlines and added to the email under the key
        // "log".
        val log = Utils.join(logLines, "\n")
        val emailIntent = builder
                .addStaticEntry("log", log)
                .createIntent(this)

        // It is started for a result, so that returning from the email app leads to
        // onActivityResult.
        startActivityForResult(emailIntent, activityRequestCode)
    }

    fun openMainActivity() {
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
        // above it are cleared instead of a second MainActivity being stacked.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    /**
     * Each jump to a page is sent to analytics with its index before the pager moves; NoRootEvent
     * sets the page directly and skips this.
     */
    fun navigateToPage(pageIndex: Int) {
        Answers.getInstance().logCustom(CustomEvent("wizard_navigate")
                .putCustomAttribute("page_index", pageIndex))

        container.currentItem = pageIndex
    }

    fun goToNextPage() {
        // From the summary page at 7 the index becomes 8, which is not below the adapter count of
        // 8, so the pager stays where it is.
        val index = container.currentItem + 1
        if (index < container.adapter!!.count) {
            container.currentItem = index
        }
    }

    fun goToPreviousPage() {
        // On the welcome page this gives -1, so nothing happens.
        val index = container.currentItem - 1
        if (index >= 0) {
            container.currentItem = index
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == activityRequestCode) {
            // If the version is already set, the activity just closes; otherwise MainActivity is
            // opened, and openMainActivity also finishes this activity.
            if (!versionStore.isUnsetVersion) {
                finish()
            } else {
                openMainActivity()
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
