/*
 * Shows the live USB connection state only while this page is visible to the user, and turns Next
 * and Back clicks into events passed to forwardEvents. Visibility hints from setUserVisibleHint go
 * into a subject. A switchMap subscribes to the store's connectionState while the page is visible
 * and drops it otherwise. Each state it receives is drawn by the usbconnectionstate view.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.usb.UsbConnectionState
import com.rentanex.drivedroid.components.usb.UsbConnectionStateStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.wizard_pluginusb_fragment_layout.*
import rx.Observable
import rx.subjects.BehaviorSubject

class WizardPluginUsbFragment : BaseFragment()
{
    @Inject internal lateinit var usbConnectionStateStore: UsbConnectionStateStore

    /**
     * Has no initial value, so nothing is drawn until a hint arrives. It keeps the latest hint, so
     * a hint sent before onActivityCreated still reaches the subscriber added there.
     */
    private val userVisibilityHintSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.wizard_pluginusb_fragment_layout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Components.getActivityComponent(this).inject(this)

        // NEXT CLICK

        val nextEvent = nextButton
                .let { RxView.clicks(it) }
                .map { Unit }
                .map { NextEvent() }

        nextEvent.forwardEvents()

        // BACK CLICK

        val backEvent = backButton
                .let { RxView.clicks(it) }
                .map { Unit }
                .map { BackEvent() }

        backEvent.forwardEvents()

        // SHOW USB CONNECTION STATE WHILE VISIBLE

        userVisibilityHintSubject
                .switchMap {
                    // switchMap unsubscribes from the previous inner stream on each new hint.
                    // Going invisible stops store updates, and becoming visible again
                    // resubscribes.
                    if (it) usbConnectionStateStore.connectionState else Observable.empty<UsbConnectionState>()
                }
                .bindToFragment()
                .subscribe {
                    val connected = UsbConnectionState.CONNECTED
                    usbconnectionstate
                            .setUsbConnectionState(it)
                }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Every hint is forwarded, including a repeat of the same value; a repeated true makes
        // switchMap resubscribe to connectionState.
        userVisibilityHintSubject.onNext(isVisibleToUser)
    }

    class NextEvent : Event

    class BackEvent : Event
}
