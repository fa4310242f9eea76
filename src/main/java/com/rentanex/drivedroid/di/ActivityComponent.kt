/*
 * Declares the per-activity dependency graph as a Dagger subcomponent of the application graph. It
 * hands out Picasso, the activity result manager, the event bus and the billing handler, and fills
 * the @Inject members of the listed activities, fragments and views. Initializer builds one from
 * an activity by asking the application's component for a child graph with a fresh ActivityModule
 * for that activity, so each activity gets its own instance.
 */
package com.rentanex.drivedroid.di

import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.managers.ActivityResultManager
import com.rentanex.common.rx.RxEventBus
import com.rentanex.drivedroid.common.DriveDroidApplication
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogDialogFragment
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogFragment
import com.rentanex.drivedroid.components.create.ImageCreateActivity
import com.rentanex.drivedroid.components.devices.DeviceStatusActivity
import com.rentanex.drivedroid.components.devices.DeviceStatusFragment
import com.rentanex.drivedroid.components.downloads.activities.DistributionImageListFragment
import com.rentanex.drivedroid.components.downloads.activities.DistributionListActivity
import com.rentanex.drivedroid.components.downloads.activities.DistributionListFragment
import com.rentanex.drivedroid.components.downloads.activities.EditRepositoryActivity
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListActivity
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListFragment
import com.rentanex.drivedroid.components.hosting.HostImageBottomSheetDialog
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListActivity
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListFragment
import com.rentanex.drivedroid.components.images.HostStatusView
import com.rentanex.drivedroid.components.images.ImageHostStatusView
import com.rentanex.drivedroid.components.images.ImageListActivity
import com.rentanex.drivedroid.components.images.ImageListFragment
import com.rentanex.drivedroid.components.payment.BillingActivityHandler
import com.rentanex.drivedroid.components.preferences.SettingsActivity
import com.rentanex.drivedroid.components.preferences.SettingsFragment
import com.rentanex.drivedroid.components.resize.activities.ImageResizeActivity
import com.rentanex.drivedroid.components.resize.fragments.ImageResizeFragment
import com.rentanex.drivedroid.components.support.SupportActivity
import com.rentanex.drivedroid.components.upgrade.Upgrade101100Fragment
import com.rentanex.drivedroid.components.upgrade.Upgrade103800Fragment
import com.rentanex.drivedroid.components.upgrade.UpgradeWizardActivity
import com.rentanex.drivedroid.components.upgrade.UpgradedActivity
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity
import com.rentanex.drivedroid.components.wizard.fragments.WizardBootFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardImageDirectoryFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardMassStorageFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardPluginUsbFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardRootFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardSummaryFragment
import com.rentanex.drivedroid.components.wizard.fragments.WizardUsbSystemFragment
import com.rentanex.drivedroid.ui.BaseMainActivity
import com.squareup.picasso.Picasso

import dagger.Subcomponent

import rx.functions.Func1

/**
 * As a subcomponent it has no builder of its own; it is created through
 * ApplicationComponent.activityComponent and can use every binding of that parent graph as well as
 * these two modules.
 */
@Subcomponent(modules = arrayOf(ActivityModule::class, DirectoryPickerModule::class))
interface ActivityComponent {
    /**
     * Exposed so callers holding the component can get Picasso without an inject target.
     */
    fun picasso(): Picasso

    fun inject(target: BaseActivity)
    fun inject(dialog: ChangeLogDialogFragment)
    fun inject(changeLogFragment: ChangeLogFragment)
    fun inject(target: ImageCreateActivity)
    fun inject(target: DeviceStatusActivity)
    fun inject(deviceStatusFragment: DeviceStatusFragment)
    fun inject(target: DistributionImageListFragment)
    fun inject(target: DistributionListActivity)
    fun inject(target: DistributionListFragment)
    fun inject(target: EditRepositoryActivity)
    fun inject(target: RepositoryListActivity)
    fun inject(target: RepositoryListFragment)
    fun inject(target: HostImageBottomSheetDialog)
    fun inject(target: ImageDirectoryListActivity)
    fun inject(target: ImageDirectoryListFragment)
    fun inject(hostStatusView: HostStatusView)
    fun inject(imageHostStatusView: ImageHostStatusView)
    fun inject(target: ImageListActivity)
    fun inject(target: ImageListFragment)
    fun inject(target: SettingsActivity)
    fun inject(target: SettingsFragment)
    fun inject(target: ImageResizeActivity)
    fun inject(target: ImageResizeFragment)
    fun inject(target: SupportActivity)
    fun inject(target: Upgrade101100Fragment)
    fun inject(target: Upgrade103800Fragment)
    fun inject(target: UpgradeWizardActivity)
    fun inject(target: UpgradedActivity)
    fun inject(target: UsbSetupWizardActivity)
    fun inject(fragment: WizardBootFragment)
    fun inject(fragment: WizardImageDirectoryFragment)
    fun inject(fragment: WizardMassStorageFragment)
    fun inject(fragment: WizardPluginUsbFragment)
    fun inject(fragment: WizardRootFragment)
    fun inject(fragment: WizardSummaryFragment)
    fun inject(fragment: WizardUsbSystemFragment)
    fun inject(target: BaseMainActivity)

    /**
     * Provision methods like these return whatever the graph binds for the type;
     * ActivityResultManager comes from ActivityModule and wraps this component's activity.
     */
    fun activityResultManager(): ActivityResultManager
    fun eventBus(): RxEventBus
    fun billingActivityHandler(): BillingActivityHandler

    /**
     * Written as an RxJava Func1 so it can be passed wherever a function from activity to
     * component is expected.
     */
    class Initializer : Func1<BaseActivity, ActivityComponent> {
        override fun call(baseActivity: BaseActivity): ActivityComponent {
            // The cast throws ClassCastException if the app runs under another Application class.
            val application = baseActivity.getApplication() as DriveDroidApplication
            // Throws NullPointerException if the application component has not been set yet, so
            // the application must build it before any activity asks for its graph.
            val component = application.component!!
            // A new DirectoryPickerModule and ActivityModule are made on every call, so calling
            // this twice for one activity yields two separate graphs.
            return component.activityComponent(ActivityModule(baseActivity), DirectoryPickerModule())
        }

    }
}
