/*
 * Shows the plug-in-USB wizard page and turns each tap of its proceed button into a PositiveEvent,
 * which is handed to dispatch along with this fragment. The layout is inflated in onCreateView,
 * and the click stream is built afterward in onActivityCreated.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.dispatch
import com.rentanex.drivedroid.paid.R

class PluginUSBFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.wizardpluginusblayout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        RxView.clicks(view.findViewById(com.rentanex.drivedroid.R.id.proceed) as Button)
                .map { Unit }
                .map { PositiveEvent() as Event }
                .dispatch(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
