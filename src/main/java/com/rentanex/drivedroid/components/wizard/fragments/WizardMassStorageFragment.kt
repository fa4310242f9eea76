/*
 * Lets the user report whether mass storage worked by choosing SUCCESS or UNKNOWN, and turns the
 * navigation buttons into events. Clicks on the two choices update a BehaviorSubject that holds
 * the view model. A single subscriber redraws the selection and the Next button's enabled state
 * from that subject. The chosen mode survives recreation: it is saved as its enum name and parsed
 * back before the click streams are wired. Usb-system, Next and Back clicks are mapped to the
 * nested event classes and handed to forwardEvents.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.images.messageDialog
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import javax.inject.Inject
import kotlinx.android.synthetic.main.wizard_massstorage_fragment_layout.*
import rx.Observable
import rx.functions.Func1
import rx.subjects.BehaviorSubject

class WizardMassStorageFragment : BaseFragment()
{
    @Inject internal lateinit var preferences: Preferences

    /**
     * Starts as UNSPECIFIED, so value is never null and onSaveInstanceState can read it even
     * before any click. Late subscribers receive the latest model immediately.
     */
    val viewModelSubject: BehaviorSubject<MassStorageFragmentViewModel> =
            BehaviorSubject.create(MassStorageFragmentViewModel(mode = MassStorageMode.UNSPECIFIED))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.wizard_massstorage_fragment_layout, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        viewModelSubject.value.apply {
            // Stored by enum name under the same key that onActivityCreated reads back with
            // valueOf.
            outState.putString("mode", this.mode.name)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Components.getActivityComponent(this).inject(this)

        // Pushing the restored mode replaces the default, so the view-model subscriber attached
        // below draws the saved choice instead of UNSPECIFIED.
        savedInstanceState?.apply {
            this.getString("mode")
                    .let { MassStorageMode.valueOf(it) }
                    .let { viewModelSubject.onNext(MassStorageFragmentViewModel(mode = it)) }
        }

        // SUCCESS

        val successChecked = wizard_massstorage_success
                .let { RxView.clicks(it) }
                .map { Unit }
                .map { MassStorageMode.SUCCESS }

        // UNKNOWN

        val unknownChecked = wizard_massstorage_unknown
                .let { RxView.clicks(it) }
                .map { Unit }
                .map { MassStorageMode.UNKNOWN }

        // HANDLE CHECKED RADIO BUTTONS

        Observable.merge(successChecked, unknownChecked).bindToLifecycle(this).subscribe {
            // copy replaces only mode and keeps any other view-model fields. Clicking the same
            // choice again emits an equal model again.
            viewModelSubject.onNext(viewModelSubject.value.copy(mode = it))
        }

        // MORE INFO CLICK

        moreInfoButton
                .let { RxView.clicks(it) }
                .map { Unit }
                .bindToFragment()
                .flatMap(Func1<Unit, Observable<*>> {
                    // Each click maps to the dialog's Observable. The bare subscribe() below
                    // drives it and ignores whatever it emits.
                    messageDialog(
                            context = context,
                            title = resources.getString(R.string.wizard_massstorage_title),
                            message = Html.fromHtml(resources.getString(R.string.wizard_mass_storage_more_info)))
                })
                .subscribe()

        // CHOOSE DIFFERENT USB SYSTEM CLICK

        val chooseDifferentUsbSystemEvent = usbSystemButton
                .let { RxView.clicks(it) }
                .map { Unit }
                .map { ChooseDifferentUsbSystemEvent() }

        chooseDifferentUsbSystemEvent.forwardEvents()

        // NEXT CLICK

        val nextEvent = nextButton
                .let { RxView.clicks(it) }
                .map { Unit }
                .map { NextEvent() }

        nextEvent.forwardEvents()

        // BACK CLICK

        val backEvent = backButton
                .let { RxView.clicks(it) }
                .map { Unit }
                .map { BackEvent() }

        backEvent.forwardEvents()

        // HANDLE VIEW MODEL

        viewModelSubject.bindToLifecycle(this).subscribe {
            // Runs once on attach with the current model, then again on each change. Example:
            // UNSPECIFIED leaves both options unselected and Next disabled; clicking success emits
            // SUCCESS, which selects that option and enables Next.
            wizard_massstorage_success
                    .isSelected = (it.mode == MassStorageMode.SUCCESS)
            wizard_massstorage_unknown
                    .isSelected = (it.mode == MassStorageMode.UNKNOWN)

            val disableNext = it.mode == MassStorageMode.UNSPECIFIED
            nextButton
                    .isEnabled = !disableNext
        }
    }

    /**
     * Carries no data; its type alone tells it apart from NextEvent and BackEvent.
     */
    class ChooseDifferentUsbSystemEvent : Event

    class NextEvent : Event

    class BackEvent : Event
}
