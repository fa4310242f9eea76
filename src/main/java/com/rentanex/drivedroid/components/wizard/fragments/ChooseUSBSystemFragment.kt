/*
 * Wizard step that lists USB systems and hosts the bundled extra image through the one chosen. It
 * injects its stores, scans usbSystemStore and fills a RecyclerView. A click on a row sends
 * UsbService a hosting request for each logical unit, then waits for that many IMAGE_HOSTED local
 * broadcasts. Success sends a PositiveEvent and a hosting error returns to the list. A missing
 * root during the scan sends a NoRootEvent, and a ViewFlipper switches between the scanning, list
 * and hosting panels.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.rx.IO
import com.rentanex.common.rx.RxLocalBroadcast
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.images.data.Image
import com.rentanex.drivedroid.components.logicalunit.LogicalUnit
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import com.rentanex.drivedroid.components.usb.UsbSystem
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.components.wizard.adapters.UsbSystemRecyclerViewAdapter
import com.rentanex.drivedroid.components.wizard.adapters.UsbSystemViewHolder
import com.rentanex.drivedroid.components.wizard.events.NoRootEvent
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.drivedroid.system.usb.UsbModes
import com.rentanex.drivedroid.system.usb.UsbService
import com.rentanex.drivedroid.ui.DividerItemDecoration
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.exceptions.OnErrorNotImplementedException
import rx.schedulers.Schedulers

class ChooseUSBSystemFragment : BaseFragment() {
    @Inject lateinit var usbSystemStore: UsbSystemStore
    @Inject lateinit var driveDroidImgStore: DriveDroidImgStore
    @Inject lateinit var imageDirectoryStore: ImageDirectoryStore
    @Inject lateinit var logicalUnitStore: LogicalUnitStore
    @Inject lateinit var io: IO

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.rentanex.drivedroid.paid.R.layout.wizardchooseusbsystemlayout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Injection must run before scanSystems, which reads the lateinit stores.
        Components.get(this).inject(this)

        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)

        view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(activity, LinearLayoutManager.VERTICAL))

        scanSystems()
    }

    fun scanSystems() {
        showFlipperChild(R.id.scanning_systems)

        // Scanning runs on the IO scheduler and results come back on the main thread; the binding
        // drops them once the fragment's lifecycle ends.
        val systems =
                usbSystemStore.usbSystems
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .bindToLifecycle(this)

        systems.subscribe({
            showFlipperChild(R.id.main)

            // Each emission replaces the adapter with one built from the new list.
            val adapter = UsbSystemRecyclerViewAdapter(it.list)
            view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

            // Clicks are cast to UsbSystemViewHolder to read the system bound to that row.
            adapter.clickEvents.subscribe { clickEvent ->
                val viewHolder = clickEvent.viewHolder as UsbSystemViewHolder
                selectSystem(viewHolder.item)
            }

        }, {
            // Only a missing root becomes a wizard event; any other error is rethrown as
            // OnErrorNotImplementedException.
            when (it) {
                is RootNotAvailableException -> events.onNext(NoRootEvent())
                else -> throw OnErrorNotImplementedException(it)
            }
        })
    }

    fun selectSystem(usbSystem: UsbSystem) {
        showFlipperChild(R.id.hosting_image)

        // Success moves the wizard on; any failure returns to the list so another system can be
        // tried.
        hostSelectedImage(usbSystem)
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe({ sendEvent(PositiveEvent()) }, { showFlipperChild(R.id.main) })
    }

    /**
     * toList gathers every unit the store emits into one list, emitted once the store's stream
     * completes.
     */
    fun getLogicalUnitList(): Observable<List<LogicalUnit>> {
        return logicalUnitStore.logicalUnits.toList()
    }

    /**
     * Building the list sends one hosting request per logical unit index; with two units, requests
     * go out for indices 0 and 1.
     */
    fun hostImageOnAllLuns(usbSystem: UsbSystem, image: Image): Observable<Unit> {

        return getLogicalUnitList().flatMap {
            val observableList = ArrayList<Observable<Unit>>()
            for (i in it.indices) {
                observableList.add(hostImageOnLun(usbSystem, i, image))
            }

            // take counts broadcasts against the unit count; with no units nothing arrives and
            // last() fails on the empty stream.
            RxLocalBroadcast
                    .register(activity, IntentFilter("IMAGE_HOSTED"))
                    .take(it.size)
                    .map { Unit }
                    .last()
        }
    }


    /**
     * Sends one CD-ROM hosting request for unit i with both boolean flags false, and returns an
     * observable that emits Unit on the first IMAGE_HOSTED broadcast it receives.
     */
    fun hostImageOnLun(usbSystem: UsbSystem, i: Int, image: Image): Observable<Unit> {
        // Completes once the service broadcasts that the image is hosted
        val notifyAfterEventIntentFilter = IntentFilter("IMAGE_HOSTED")
        val notifyAfterImageHosted = RxLocalBroadcast
                .register(activity, notifyAfterEventIntentFilter)
                .first()
                .map { Unit }

        UsbService.hostImage(
                activity,
                usbSystem.id,
                UsbModes.CDROM.toString(),
                i,
                false,
                false,
                image.path,
                image.name
        )


        return notifyAfterImageHosted
    }

    /**
     * single() makes the result fail unless exactly one Unit comes through from all extra images
     * combined, for example one image hosted on every unit.
     */
    fun hostSelectedImage(usbSystem: UsbSystem): Observable<Unit> {
        return driveDroidImgStore
                .extraImages
                .flatMap { image -> hostImageOnAllLuns(usbSystem, image) }
                .single()
    }

    /**
     * The id must be a direct child of the flipper for its index to select the panel.
     */
    fun showFlipperChild(id: Int) {
        val viewFlipper = view.findViewById<ViewFlipper>(R.id.viewFlipper)
        viewFlipper.displayedChild = viewFlipper.indexOfChild(viewFlipper.findViewById(id));
    }
}
