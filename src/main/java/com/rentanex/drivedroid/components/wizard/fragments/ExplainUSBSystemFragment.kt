/*
 * Shows the USB explanation wizard page and posts a PositiveEvent through the inherited postEvent
 * on each tap of its proceed button. The layout is inflated in onCreateView; the click
 * subscription is set up later, in onActivityCreated, once the view exists.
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
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle

class ExplainUSBSystemFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.wizardexplainusblayout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // bindToLifecycle ties the subscription to this fragment's lifecycle, so clicks stop being
        // handled when that lifecycle ends; view!! throws if there is no view yet.
        RxView.clicks(view!!.findViewById(com.rentanex.drivedroid.R.id.proceed) as Button)
                .map { Unit }
                .bindToLifecycle(this)
                .subscribe { postEvent(PositiveEvent()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
