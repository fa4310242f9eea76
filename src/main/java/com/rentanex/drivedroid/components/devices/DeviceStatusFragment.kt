/*
 * Builds the device status screen. It injects its stores, turns the view-model stream into list
 * events for a DeviceStatusAdapter shown in a vertical RecyclerView, and handles eject events
 * coming from the rows. A second subscription applies each USB connection state to the
 * connection-state view on the main thread. Both subscriptions pass through helpers from
 * BaseFragment before subscribing.
 */
package com.rentanex.drivedroid.components.devices

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.root.retryOnNoRoot
import com.rentanex.common.rx.toListEvents
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.components.usb.UsbConnectionStateStore
import com.rentanex.drivedroid.components.usb.UsbConnectionStateView
import com.rentanex.drivedroid.components.wizard.activities.EventNotHandledException
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.drivedroid.system.usb.UsbService
import org.slf4j.LoggerFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class DeviceStatusFragment : BaseFragment() {

    private val logger = LoggerFactory.getLogger(DeviceStatusFragment::class.java)

    @Inject
    internal lateinit var deviceStatusViewModelStore: DeviceStatusViewModelStore

    @Inject
    internal lateinit var usbConnectionStateStore: UsbConnectionStateStore

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val component = Components.getActivityComponent(this)
        // Injection runs first because both stores are lateinit fields that are read below.
        component.inject(this)

        // Inflated with no parent, so the layout's root is not given layout params from a
        // container.
        val innerLayout = inflater.inflate(R.layout.devicestatus_fragment_layout, null)!!

        val context = context

        // Without root the list is shown empty instead of failing
        val list = deviceStatusViewModelStore.deviceStatusViewModel
                .retryOnNoRoot { activity }
                .onErrorResumeNext { e ->
                        if (e is RootNotAvailableException) {
                            Observable.just(emptyList<LogicalUnitViewModel>())
                        } else {
                            // Any other error is passed on unchanged into the adapter's stream.
                            Observable.error<List<LogicalUnitViewModel>>(e)
                        }
                }

        val listEvent = list.toListEvents()
        val adapter = DeviceStatusAdapter(context, listEvent)

        adapter.events.bindToFragment().subscribe { event ->
            if (event is EjectEvent) {
                // An eject is handled by passing the event's logical unit index to
                // UsbService.restore.
                UsbService.restore(this@DeviceStatusFragment.context, event.logicalUnitIndex)
            } else {
                logger.error("DeviceStatusAdapter resulted in unknown event: $event")
                val exceptionLogger: ExceptionLogger = Components.getApplicationComponent(this@DeviceStatusFragment.context).exceptionLogger()
                try {
                    // The exception is built only to be logged. Throwing and catching it here
                    // keeps control inside this subscriber, so an unknown event does not end the
                    // subscription.
                    throw EventNotHandledException(event)
                } catch (e: EventNotHandledException) {
                    exceptionLogger.log(e)
                }
            }
        }

        val recyclerView = innerLayout.findViewById<RecyclerView>(com.rentanex.drivedroid.R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        usbConnectionStateStore.connectionState
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe { state ->
                    val usbConnectionStateView = innerLayout.findViewById<UsbConnectionStateView>(com.rentanex.drivedroid.R.id.usbconnectionstate)
                    usbConnectionStateView.setUsbConnectionState(state)
                }

        return innerLayout
    }
}
