/*
 * Shows a wizard step that asks whether the PC booted from the device, and turns its two buttons
 * into events sent through sendEvent. The proceed button logs a success label and sends a
 * PositiveEvent. The support button logs a failure label and sends a SupportEvent that carries a
 * prefilled problem description and questions. The click streams are subscribed in
 * onActivityCreated, after onCreateView has inflated the layout, and they are bound to the
 * fragment lifecycle.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.support.SupportIntentBuilder
import com.rentanex.drivedroid.components.wizard.events.LogEvent
import com.rentanex.drivedroid.components.wizard.events.SupportEvent
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle

class CheckBiosFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wizardcheckbioslayout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view!! relies on the layout returned by onCreateView, and bindToLifecycle ends the
        // subscription at the matching lifecycle teardown, so clicks after that are not handled.
        RxView.clicks(view!!.findViewById(com.rentanex.drivedroid.R.id.proceed) as Button)
                .map { Unit }
                .bindToLifecycle(this)
                .subscribe {
                    sendEvent(LogEvent("boot_success"))
                    sendEvent(PositiveEvent())
                }

        RxView.clicks(view!!.findViewById(com.rentanex.drivedroid.R.id.support) as Button)
                .map { Unit }
                .bindToLifecycle(this)
                .subscribe {
                    sendEvent(LogEvent("checkos_failed"))
                    // The event carries the builder itself, not a finished intent.
                    sendEvent(SupportEvent(SupportIntentBuilder()
                            .addField("Problem", "The PC booted into my main OS and not from the phone/tablet.")
                            .addQuestion("What OS you are using")
                            .addQuestion("What PCs you have tried")
                            .addQuestion("Additional information")))
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
