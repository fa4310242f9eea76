/*
 * First wizard screen, which inflates its layout and turns each click on nextButton into a
 * NextEvent handed to bindEvents with this fragment.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.bindEvents
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.paid.R
import kotlinx.android.synthetic.main.wizard_welcome_fragment_layout.*

class WelcomeFragment : BaseFragment() {
    // Carries no data; only its type tells it apart.
    class NextEvent : Event

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (inflater == null)
            return null
        return inflater.inflate(R.layout.wizard_welcome_fragment_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so nextButton is already inflated; nothing here needs
        // injection.
        nextButton
                .clicks()
                .map<Event> { NextEvent() }
                .bindEvents(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
