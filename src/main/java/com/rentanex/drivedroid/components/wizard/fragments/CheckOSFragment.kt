/*
 * Asks how the PC's OS recognized the device, stores the choice and reports it through sendEvent.
 * The USB and CD buttons set the CD-ROM mode preference to false or true, log the choice and send
 * a PositiveEvent. The no-drive button logs a retry and sends a NegativeEvent. The support button
 * logs a failure and sends a SupportEvent with a prefilled problem and questions. Injection runs
 * in onActivityCreated before any click is subscribed, so preferences is set before a handler can
 * use it.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.NegativeEvent
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.support.SupportIntentBuilder
import com.rentanex.drivedroid.components.wizard.events.LogEvent
import com.rentanex.drivedroid.components.wizard.events.SupportEvent
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import javax.inject.Inject

class CheckOSFragment : BaseFragment() {
    /**
     * Declared lateinit, so reading it before the Components injection in onActivityCreated
     * throws.
     */
    @Inject lateinit var preferences: Preferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wizardcheckoslayout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must come before the subscriptions below, whose handlers read preferences.
        Components.from(this).inject(this)

        RxView.clicks(view!!.findViewById(com.rentanex.drivedroid.R.id.usbdrive) as Button)
                .map { Unit }
                .bindToLifecycle(this)
                .subscribe {
                    preferences.setCdromMode(false)
                    sendEvent(LogEvent("checkos_usb"))
                    sendEvent(PositiveEvent())
                }

        RxView.clicks(view!!.findViewById(com.rentanex.drivedroid.R.id.cddrive) as Button)
                .map { Unit }
                .bindToLifecycle(this)
                .subscribe {
                    preferences.setCdromMode(true)
                    sendEvent(LogEvent("checkos_cdrom"))
                    sendEvent(PositiveEvent())
                }

        // Unlike the two drive buttons, this button writes no preference.
        RxView.clicks(view!!.findViewById(com.rentanex.drivedroid.R.id.nodrive) as Button)
                .map { Unit }
                .bindToLifecycle(this)
                .subscribe {
                    sendEvent(LogEvent("checkos_retry"))
                    sendEvent(NegativeEvent())
                }

        RxView.clicks(view!!.findViewById(com.rentanex.drivedroid.R.id.support) as Button)
                .map { Unit }
                .bindToLifecycle(this)
                .subscribe {
                    sendEvent(LogEvent("checkos_failed"))
                    // The problem text differs from the boot check step, but the questions are
                    // nearly the same.
                    sendEvent(SupportEvent(SupportIntentBuilder()
                            .addField("Problem", "My OS could not recognize my phone on any PC.")
                            .addQuestion("What OS you were using")
                            .addQuestion("What PCs you have tried")
                            .addQuestion("Additional information")))
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
