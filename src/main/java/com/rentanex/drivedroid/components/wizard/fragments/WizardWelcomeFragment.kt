/*
 * Shows the first screen of the setup wizard and reports each tap on its next button as a
 * NextEvent through the inherited forwardEvents stream.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.paid.R

import kotlinx.android.synthetic.main.wizard_welcome_fragment_layout.*

class WizardWelcomeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.wizard_welcome_fragment_layout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val button = nextButton

        // This is wired here rather than in onCreateView because nextButton is read from the
        // inflated view, which exists only once onCreateView has returned.
        RxView.clicks(button)
                        .map { Unit }
                        .map { NextEvent() }
                        .forwardEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class NextEvent : Event
}
