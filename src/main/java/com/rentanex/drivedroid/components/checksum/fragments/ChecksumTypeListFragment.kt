/*
 * Lists every checksum type in a vertical RecyclerView with dividers so that one can be chosen.
 * The adapter's event stream is forwarded straight to eventBus, and the handling of a choice is
 * left to the event's receivers.
 */
package com.rentanex.drivedroid.components.checksum.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.checksum.adapters.ChecksumTypeAdapter
import com.rentanex.drivedroid.components.checksum.data.ChecksumType
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.ui.DividerItemDecoration

class ChecksumTypeListFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.checksumtypelistlayout, container, false)

        recyclerView = rootView.findViewById(R.id.recyclerView) as RecyclerView

        val types = ChecksumType.all
        val adapter = ChecksumTypeAdapter(types)

        // Each view creation subscribes a new adapter and hands the subscription to
        // addSubscription.
        addSubscription(adapter.events
                .subscribe(eventBus))

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // The divider uses the vertical orientation to match the LinearLayoutManager set above.
        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))

        return rootView
    }
}
