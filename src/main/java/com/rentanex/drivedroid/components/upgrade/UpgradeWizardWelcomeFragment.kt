/*
 * Shows the first page of the upgrade wizard and turns each tap on its next button into a
 * NextEvent that goes to forwardEvents, which BaseFragment supplies.
 */
package com.rentanex.drivedroid.components.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.paid.R

import kotlinx.android.synthetic.main.upgrade_wizard_welcome_layout.*

class UpgradeWizardWelcomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.upgrade_wizard_welcome_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clicks are wired here because the synthetic nextButton lookup needs the view returned by
        // onCreateView; every click yields a new NextEvent.
        RxView.clicks(nextButton).map { Unit }.map { NextEvent() }.forwardEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class NextEvent : Event
}
