/*
 * Builds the last page of a USB setup wizard, which summarises detected capabilities, supported
 * features and the boot test result. After injection, the selected USB system entry, the logical
 * unit list and two CD-ROM preferences are merged into one CapabilitiesViewModel. That model fills
 * the capability rows and is mapped into a SupportViewModel that shows or hides the supported and
 * unsupported rows. Back and Next clicks become BackEvent and FinishEvent and go to forwardEvents.
 * Injection must happen before any store, preference or activity field is read.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.root.retryOnNoRoot
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.logicalunit.LogicalUnit
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import com.rentanex.drivedroid.components.logicalunit.NoLogicalUnitsFound
import com.rentanex.drivedroid.components.support.data.BootBehavior
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.drivedroid.system.usb.UsbSystemEntry

import javax.inject.Inject

import kotlinx.android.synthetic.main.wizard_summary_fragment_layout.*

import rx.Observable
import rx.functions.Func4

class WizardSummaryFragment : BaseFragment() {
    @Inject lateinit var usbSystemStore: UsbSystemStore
    @Inject lateinit var logicalUnitStore: LogicalUnitStore
    /**
     * Later cast to UsbSetupWizardActivity, so the host must be that activity or the cast throws
     * ClassCastException.
     */
    @Inject lateinit var activity: Activity
    @Inject lateinit var preferences: Preferences

    class BackEvent : Event
    /**
     * checked holds the send-device-information checkbox state at the moment Next was clicked.
     */
    class FinishEvent(val checked: Boolean) : Event

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.wizard_summary_fragment_layout, group, false)
    }

    /**
     * All wiring happens here, so the views from onCreateView already exist when the synthetic
     * view properties are used.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run first: the lateinit fields below throw UninitializedPropertyAccessException if
        // they are read before injection.
        Components.getActivityComponent(this)
                .inject(this)

        // Having no logical units or no root simply counts as zero hosting devices
        val logicalUnits = logicalUnitStore.logicalUnits
                .retryOnNoRoot { activity }
                .onErrorResumeNext {
                    // Only these two failures become an empty list, and any other error still
                    // reaches the combined stream.
                    when (it) {
                        is NoLogicalUnitsFound -> Observable.just(listOf<LogicalUnit>())
                        is RootNotAvailableException -> Observable.just(listOf<LogicalUnit>())
                        else -> Observable.error(it)
                    }
                }

        // combineLatest emits only after all four sources have emitted. The two just() sources
        // emit once, so they only gate the first emission. The combiner ignores their values and
        // reads preferences again on each combine. With isHardcodedCdrom=true and isCdromSwitching=false, it
        // yields usb=false, cdrom=true and switching=false. usbHosting is always true, and
        // hostingDevices is the unit count.
        val vm = Observable.combineLatest(
                Observable.just(preferences.isHardcodedCdrom),
                Observable.just(preferences.isCdromSwitching),
                usbSystemStore.observeSelectedEntry(),
                logicalUnits,
                Func4 { _: Boolean, _: Boolean, usbSystem: UsbSystemEntry, logicalUnits: List<LogicalUnit> ->
                    CapabilitiesViewModel(
                            usbSystem.title,
                            true,
                            logicalUnits.size,
                            !preferences.isHardcodedCdrom,
                            preferences.isHardcodedCdrom || preferences.isCdromSwitching,
                            preferences.isCdromSwitching
                    )
                })
                .replayLatest()
                .bindToFragment()

        // Writing and Windows support both follow the usb flag, and downloads are always
        // supported. For example, usb=false and cdrom=true shows the supported CD-ROM row and the
        // unsupported Windows and writing rows.
        val supported = vm
                .map {
                    SupportViewModel(
                            writingSupported = it.usb,
                            windowsSupported = it.usb,
                            cdromSupported = it.cdrom,
                            downloadsSupported = true)
                }

        // Runs on each CapabilitiesViewModel emission and turns every flag into a yes or no string
        // resource.
        vm.subscribe {
            wizard_summary_capability_usbsystem.text = it.usbSystem
            // usbHosting is built as true, so this row always reads yes.
            wizard_summary_usbhostingcapability.setText(yesNoStringRes(it.usbHosting))
            wizard_summary_hostingdevices.text = it.hostingDevices.toString()
            wizard_summary_usbcapability.setText(yesNoStringRes(it.usb))
            wizard_summary_cdcapability.setText(yesNoStringRes(it.cdrom))
            wizard_summary_switchingcapability.setText(yesNoStringRes(it.switching))
        }

        // Each feature has a supported view and an opposite unsupported view, except downloads,
        // which has only a supported view.
        supported.subscribe {
            wizard_summary_supported_cdrom.setViewVisible(it.cdromSupported)
            wizard_summary_supported_windows.setViewVisible(it.windowsSupported)
            wizard_summary_supported_writing.setViewVisible(it.writingSupported)
            wizard_summary_supported_downloads.setViewVisible(it.downloadsSupported)

            wizard_summary_unsupported_cdrom.setViewVisible(!it.cdromSupported)
            wizard_summary_unsupported_windows.setViewVisible(!it.windowsSupported)
            wizard_summary_unsupported_writing.setViewVisible(!it.writingSupported)
        }

        // The empty map turns each click into Unit before the event is bound to the fragment.
        RxView.clicks(moreInfoButton)
                .map { }
                .bindToFragment()
                .subscribe {
                    // Opens the URL from the drivedroid_url string resource in whatever app
                    // handles ACTION_VIEW.
                    startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.drivedroid_url))))
                }

        RxView.clicks(backButton)
                .map { }
                .map { BackEvent() }
                .forwardEvents()

        RxView.clicks(nextButton)
                .map { }
                .map {
                    // The checkbox is read inside map, so each click carries the current state and
                    // not the state at setup time.
                    FinishEvent(checked = sendDeviceInformationCheckBox.isChecked)
                }
                .forwardEvents()

        (activity as UsbSetupWizardActivity).wizardState.bindToFragment()
                .subscribe {
                    // The booting line is updated on each wizard state emission from the host
                    // activity, and UNSPECIFIED sets the EMPTY string resource.
                    wizard_summary_booting
                            .setText(when (it.bootBehavior) {
                                BootBehavior.UNSPECIFIED -> R.string.EMPTY
                                BootBehavior.SUCCESSFUL -> R.string.wizard_boot_boot_successful
                                BootBehavior.NOT_BOOTING -> R.string.wizard_boot_boot_failed
                                BootBehavior.NOT_SHOWING_UP -> R.string.wizard_boot_device_did_not_show_up
                                BootBehavior.UNCLEAR -> R.string.wizard_boot_unclear
                            })
                }
    }

    /**
     * GONE removes the view from layout, so hidden rows take no space.
     */
    fun View.setViewVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns a string resource id for setText, not text.
     */
    fun yesNoStringRes(yes: Boolean): Int {
        return if (yes) R.string.yes else R.string.no
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * usb is the negation of isHardcodedCdrom, and cdrom is true when either CD-ROM preference is
     * set.
     */
    data class CapabilitiesViewModel(val usbSystem: String,
                                     val usbHosting: Boolean,
                                     val hostingDevices: Int,
                                     val usb: Boolean,
                                     val cdrom: Boolean,
                                     val switching: Boolean)

    /**
     * Derived only from CapabilitiesViewModel in the supported mapping and holds no state of its
     * own.
     */
    data class SupportViewModel(val writingSupported: Boolean,
                                val windowsSupported: Boolean,
                                val cdromSupported: Boolean,
                                val downloadsSupported: Boolean)
}
