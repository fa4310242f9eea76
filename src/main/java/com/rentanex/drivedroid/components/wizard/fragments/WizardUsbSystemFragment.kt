/*
 * Runs the wizard step that lists the device's USB systems, lets the user pick one and, on Next,
 * hosts the DriveDroid images on every logical unit before moving on. A BehaviorSubject holds the
 * list and the current selection. The store's result and the radio-button clicks both write to it,
 * and its value drives the list rows and the Next button's enabled state. Each Next click saves
 * the choice, saves the hardcoded CD-ROM, then hosts every listed image unit by unit. Success,
 * known failures and back clicks are all turned into Events that forwardEvents passes on.
 * Dependencies are injected in onActivityCreated before any of these streams are built.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.crashlytics.android.Crashlytics
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.adapters.ObservableListAdapter
import com.rentanex.common.events.CancelEvent
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.events.Event
import com.rentanex.common.events.NegativeEvent
import com.rentanex.common.events.NeutralEvent
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.root.retryOnNoRoot
import com.rentanex.common.rx.IO
import com.rentanex.common.rx.IdleTracker
import com.rentanex.common.rx.idlingResource
import com.rentanex.common.rx.mapCopy
import com.rentanex.common.rx.toListEvents
import com.rentanex.common.rx.operators.showIndeterminateDialog
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore
import com.rentanex.drivedroid.components.drivedroidimg.FailedToExtractImageException
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.images.Image
import com.rentanex.drivedroid.components.images.materialDialog
import com.rentanex.drivedroid.components.logicalunit.LogicalUnit
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import com.rentanex.drivedroid.components.logicalunit.NoLogicalUnitsFound
import com.rentanex.drivedroid.components.support.SupportIntentBuilder
import com.rentanex.drivedroid.components.usb.UsbHostStore
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.components.wizard.activities.EventNotHandledException
import com.rentanex.drivedroid.components.wizard.events.NoRootEvent
import com.rentanex.drivedroid.components.wizard.events.SupportEvent
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.filesystem.DocumentTreeFileSystemEntryNotCreatedException
import com.rentanex.drivedroid.filesystem.NoDocumentTreePermissionException
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.drivedroid.system.usb.HardcodedCdromDetector
import com.rentanex.drivedroid.system.usb.UsbModes
import com.rentanex.drivedroid.system.usb.UsbSystemEntry
import com.rentanex.drivedroid.ui.DividerItemDecoration

import javax.inject.Inject

import kotlinx.android.synthetic.main.wizard_usbsystem_fragment_layout.*
import kotlinx.android.synthetic.main.wizard_usbsystem_list_item.view.*

import rx.Observable
import rx.subjects.BehaviorSubject

class WizardUsbSystemFragment : BaseFragment() {

    @Inject lateinit var usbSystemStore: UsbSystemStore
    @Inject lateinit var imageDirectoryStore: ImageDirectoryStore

    @Inject lateinit var preferences: Preferences

    @Inject lateinit var io: IO
    @Inject lateinit var drivedroidImgStore: DriveDroidImgStore
    @Inject lateinit var logicalUnitStore: LogicalUnitStore
    @Inject lateinit var usbHostStore: UsbHostStore
    @Inject lateinit var idleTracker: IdleTracker
    @Inject lateinit var hardcodedCdromDetector: HardcodedCdromDetector

    /**
     * Starts with an empty list and a null selection, so the Next button stays disabled until the
     * store delivers entries. Handlers read `value` synchronously, and this relies on the subject
     * always holding a model.
     */
    val viewModel = BehaviorSubject.create<UsbSystemFragmentViewModel>(
            UsbSystemFragmentViewModel(emptyList(), null))!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wizard_usbsystem_fragment_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before anything below touches the lateinit fields; reading one earlier throws
        // UninitializedPropertyAccessException.
        Components.getActivityComponent(this).inject(this)

        // set up USB system list
        val recyclerView = usbSystemList

        recyclerView.setHasFixedSize(true)
        recyclerView.isScrollContainer = false
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // requireActivity throws if the fragment is not attached, so this setup only works while
        // attached.
        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))

        // Each model emission is rebuilt into row models. A row is checked when its entry equals
        // the selected entry, and it is enabled only for priority above zero, so a priority-0
        // entry shows as a disabled radio button. toListEvents turns the successive lists into the
        // list events the adapter consumes.
        val viewModels = viewModel.map { model ->
            model.usbSystems.map { UsbSystemViewModel(it.id, it.title, it == model.selectedUsbSystem, it.priority > 0) }
        }.toListEvents()

        val adapter = UsbSystemViewModelAdapter(viewModels)

        recyclerView.adapter = adapter

        // retryOnNoRoot retries with the current activity. If root is still unavailable, a
        // NoRootEvent is posted and the stream completes empty, so the list stays empty and Next
        // stays disabled. Any other error reaches the logging handler below.
        val usbSystems = usbSystemStore.getUsbSystems()
                .retryOnNoRoot({ activity })
                .onErrorResumeNext {
                    when (it) {
                        is RootNotAvailableException -> {
                            postEvent(NoRootEvent())
                            Observable.empty()
                        }
                        else -> Observable.error(it)
                    }
                }

        // Store errors, and a first() failure on an empty list, end this subscription and are only
        // logged.
        usbSystems.bindToFragment().subscribe({ entries ->
            val selectedId = preferences.getUsbSystem()

            // singleOrNull gives null both for no match and for more than one entry with that id,
            // so duplicate ids also fall back to the detected entry.
            val selectedUsbSystem = entries.singleOrNull { it.id == selectedId }

            // If the saved id matches no entry, the detected entry (highest priority, which the
            // entries' order sorts first) is preselected. An empty list makes first() throw, which
            // ends this subscription with an error.
            viewModel.onNext(
                    UsbSystemFragmentViewModel(entries, selectedUsbSystem ?: entries.sorted().first()))
        }, { Crashlytics.logException(it) })

        adapter.events.bindToFragment().subscribe { event ->
            when (event) {
                is UsbSystemSelectedEvent -> {
                    // single throws if no entry, or more than one entry, has the clicked id. copy
                    // keeps the list and swaps only the selection, and the new emission re-renders
                    // the rows and the button.
                    val selectedUsbSystem = viewModel.value.usbSystems.single { it.id == event.usbSystemId }
                    viewModel.onNext(viewModel.value.copy(selectedUsbSystem = selectedUsbSystem))
                }
            }
        }

        // next button setup

        val nextClicks = nextButton.clicks()

        // Clicks that arrive while downstream cannot accept them are dropped, and flatMap starts a
        // separate hosting run for each click that gets through.
        val nextEvent = nextClicks
                .onBackpressureDrop()
                .mapCopy { viewModel.value.selectedUsbSystem }
                .flatMap { selectedUsbSystem ->
                    preferences.setUsbSystem(selectedUsbSystem!!.id)

                    // The hardcoded CD-ROM must finish saving before images are listed. Each
                    // listed image is then hosted on all logical units.
                    val hostedImages = hardcodedCdromDetector.saveHardcodedCdrom()
                            .andThen(drivedroidImgStore.listImages())
                            .flatMap { hostImage(selectedUsbSystem!!, it) }

                    // The progress dialog covers the whole run. Every hosted image yields one
                    // NextEvent, so several images produce several NextEvents.
                    hostedImages
                            .showIndeterminateDialog(context, "Hosting DriveDroid image...")
                            .map { NextEvent() as Event }
                            .idlingResource(idleTracker)
                            .retryOnNoRoot({ activity })
                            .onErrorResumeNext {
                                when (it) {
                                    is NoLogicalUnitsFound -> handleNoLogicalUnits()
                                    is RootNotAvailableException -> Observable.empty()
                                    is DocumentTreeFileSystemEntryNotCreatedException -> {
                                        Crashlytics.logException(it)
                                        handleNotAbleToCreateImage()
                                    }
                                    is NoDocumentTreePermissionException -> {
                                        Crashlytics.logException(it)
                                        handleNoDocumentTreePermission()
                                    }
                                    is FailedToExtractImageException -> {
                                        Crashlytics.logException(it)
                                        handleNotAbleToCreateImage()
                                    }
                                    else -> Observable.error(it)
                                }
                            }
                }

        nextEvent.bindToFragment().forwardEvents()

        // back button setup

        val backClicks = backButton.clicks()

        val backEvent = backClicks.map { BackEvent() }
        backEvent.bindToFragment().forwardEvents()

        // button binding

        viewModel.bindToFragment().subscribe {
            // Next is enabled only while a selection exists, which keeps the null assertion in the
            // click pipeline from failing.
            nextButton.isEnabled = it.selectedUsbSystem != null
        }
    }

    /**
     * Dialog results are mapped to wizard events. Negative or cancel closes the wizard. Positive
     * yields a SupportEvent with a prefilled description and two fields for the user to fill in.
     * Any other dialog event throws EventNotHandledException, which errors the returned stream.
     */
    private fun handleNoLogicalUnits(): Observable<Event> {
        val dialog = materialDialog(MaterialDialog.Builder(context)
                .title(getString(R.string.wizard_usbsystem_nologicalunits_title))
                .content(getString(R.string.wizard_usbsystem_nologicalunits_message))
                .negativeText(getString(R.string.wizard_usbsystem_nologicalunits_close))
                .positiveText(getString(R.string.wizard_usbsystem_nologicalunits_report))
                .canceledOnTouchOutside(false))

        return dialog.map {
            when (it) {
                is NegativeEvent -> CloseEvent()
                is PositiveEvent -> {
                    val builder = SupportIntentBuilder()
                            .addDisplayedEntry("Description", "DriveDroid cannot find any USB devices")
                            .addUserInputEntry("Type of this Android device")
                            .addUserInputEntry("Additional information")

                    SupportEvent(builder)
                }
                is CancelEvent -> CloseEvent()
                else -> throw EventNotHandledException(it)
            }
        }
    }


    /**
     * Dismissing the dialog either way produces the same BackEvent as the Back button, returning
     * the user from this step.
     */
    fun handleNotAbleToCreateImage(): Observable<Event> {
        val dialog = materialDialog(MaterialDialog.Builder(context)
                .title(getString(R.string.wizard_usbsystem_notabletocreateimage_title))
                .content(getString(R.string.wizard_usbsystem_notabletocreateimage_message))
                .neutralText(R.string.wizard_usbsystem_notabletocreateimage_close)
                .autoDismiss(true))

        return dialog.map {
            when (it) {
                is NeutralEvent, is CancelEvent -> BackEvent()
                else -> throw EventNotHandledException(it)
            }
        }
    }

    /**
     * Same shape as the image-creation dialog: neutral or cancel both produce a BackEvent, and any
     * other event errors the stream.
     */
    fun handleNoDocumentTreePermission(): Observable<Event> {
        val dialog = materialDialog(MaterialDialog.Builder(context)
                .title(getString(R.string.wizard_usbsystem_nowritepermission_title))
                .content(getString(R.string.wizard_usbsystem_nowritepermission_message))
                .neutralText(R.string.wizard_usbsystem_nowritepermission_close)
                .autoDismiss(true))

        return dialog.map {
            when (it) {
                is NeutralEvent, is CancelEvent -> BackEvent()
                else -> throw EventNotHandledException(it)
            }
        }
    }

    /**
     * Row state derived from a USB system entry. Equality over all four fields lets list diffs see
     * selection and enablement changes.
     */
    data class UsbSystemViewModel(val id: String, val name: String, val selected: Boolean, val enabled: Boolean)

    /**
     * Rows are driven entirely by the list events passed in, and each row is created from the
     * single list-item layout.
     */
    class UsbSystemViewModelAdapter(observableList: Observable<ListEvent<UsbSystemViewModel>>) :
            ObservableListAdapter<UsbSystemViewModel, UsbSystemViewModelHolder>(observableList) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsbSystemViewModelHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wizard_usbsystem_list_item, parent, false)

            return UsbSystemViewModelHolder(view)
        }

        override fun bindItem(holder: UsbSystemViewModelHolder, position: Int, item: UsbSystemViewModel) {
            holder.bind(item)
        }
    }

    class UsbSystemViewModelHolder(itemView: View) : EventViewHolder(itemView) {
        /**
         * Set by bind. Clicks must only be read after binding, or the lateinit access throws.
         */
        lateinit var item: UsbSystemViewModel

        /**
         * A fresh click stream is built on each access, and item is read at click time, so a
         * recycled holder reports the id it is currently bound to.
         */
        override val events: Observable<Event>
            get() = itemView.radioButton.clicks().map { UsbSystemSelectedEvent(item.id) }

        fun bind(item: UsbSystemViewModel) {
            this.item = item

            // All three properties are reset on every bind because holders are reused across rows.
            itemView.radioButton.isChecked = item.selected
            itemView.radioButton.isEnabled = item.enabled
            itemView.radioButton.text = item.name
        }
    }

    val logicalUnits: Observable<List<LogicalUnit>>
        get() = logicalUnitStore.logicalUnits

    // hosts the image on every logical unit and completes with the last result
    fun hostImage(usbSystem: UsbSystemEntry, image: Image): Observable<Unit> = logicalUnits.flatMap {
        // Builds one hosting call per unit index; for example, 3 units give indices 0, 1 and 2.
        // With zero units the range is empty, and last() then ends with an error.
        val observables = (0..it.size - 1).map { hostImageOnUnit(usbSystem, it, image) }

        // concat hosts the units strictly in order, one after another, and last() waits for all of
        // them before emitting only the final value.
        Observable.concat(observables).last()
    }

    class NextEvent : Event
    class BackEvent : Event

    fun hostImageOnUnit(usbSystem: UsbSystemEntry, logicalUnit: Int, image: Image): Observable<Unit> {
        // Always requests mass-storage mode for the chosen system and unit, passing both the
        // image's file path and its alternative path.
        return usbHostStore.hostImage(usbSystem.id, UsbModes.massStorage.toString(), logicalUnit, false, false, image.filePath, image.altFilePath)
    }
}
