/*
 * Shows a wizard step where the user reports how a USB boot attempt went. The chosen answer lives
 * in a BehaviorSubject that drives which radio button is selected, whether Next is enabled and
 * which help section is visible. The USB host store's inquiry string is copied into a second
 * subject that shows or hides the inquiry section. Next and Back clicks become NextEvent (carrying
 * the current choice) and BackEvent, and the choice survives recreation through the saved-instance
 * bundle.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.images.messageDialog
import com.rentanex.drivedroid.components.support.data.BootBehavior
import com.rentanex.drivedroid.components.usb.UsbHostStore
import com.rentanex.drivedroid.di.Components
import rx.subjects.BehaviorSubject
import javax.inject.Inject

class WizardBootFragment : BaseFragment() {
    @Inject
    lateinit var usbHostStore: UsbHostStore

    /**
     * Starts empty so the inquiry section stays hidden until the store emits a non-empty string.
     */
    val inquiryStringSubject: BehaviorSubject<String> = BehaviorSubject.create("")

    /**
     * Starts UNSPECIFIED, which keeps Next disabled until one of the four options is clicked.
     * Being a BehaviorSubject, it replays its latest value to the render subscription below.
     */
    val bootBehavior: BehaviorSubject<BootBehavior> = BehaviorSubject.create(BootBehavior.UNSPECIFIED)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.rentanex.drivedroid.paid.R.layout.wizard_boot_fragment_layout, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored by enum name and restored with valueOf, so renaming a BootBehavior constant
        // changes what saved state can be read back.
        outState.putString("bootBehavior", bootBehavior.value.name)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before usbHostStore is read below, since reading an unset lateinit property
        // throws.
        Components.getActivityComponent(this).inject(this)

        if (savedInstanceState != null) {
            val state = savedInstanceState.getString("bootBehavior")
            // Restored before the render subscription is attached, so the first render already
            // shows the restored choice instead of UNSPECIFIED.
            bootBehavior.onNext(BootBehavior.valueOf(state))
        }

        usbHostStore.inquiryString.bindToFragment()
                .subscribe { inquiryStringSubject.onNext(it) }

        // Each option click only pushes a value. Selection state is applied in the bootBehavior
        // subscription, not here.
        RxView.clicks(getViewById(R.id.succesfulBootRadioButton) as RadioButton)
                .map { Unit }
                .subscribe { bootBehavior.onNext(BootBehavior.SUCCESSFUL) }

        RxView.clicks(getViewById(R.id.noBootDeviceOptionButton) as RadioButton)
                .map { Unit }
                .subscribe { bootBehavior.onNext(BootBehavior.NOT_SHOWING_UP) }

        RxView.clicks(getViewById(R.id.incorrectBootOptionButton) as RadioButton)
                .map { Unit }
                .subscribe { bootBehavior.onNext(BootBehavior.NOT_BOOTING) }

        RxView.clicks(getViewById(R.id.unclearOptionButton) as RadioButton)
                .map { Unit }
                .subscribe { bootBehavior.onNext(BootBehavior.UNCLEAR) }

        RxView.clicks(getViewById(R.id.moreInfoButton) as Button)
                .map { Unit }.bindToFragment()
                .flatMap {
                    // The dialog body is an HTML string resource turned into styled text by
                    // Html.fromHtml.
                    messageDialog(context,
                            resources.getString(com.rentanex.drivedroid.paid.R.string.wizard_boot_title),
                            Html.fromHtml(resources.getString(com.rentanex.drivedroid.paid.R.string.wizard_boot_more_info)))
                }
                .subscribe()

        // bootBehavior.value is read at click time, and the button can only be clicked once that
        // value is not UNSPECIFIED.
        RxView.clicks(getViewById(R.id.nextButton) as Button)
                .map { Unit }
                .map { NextEvent(bootBehavior.value) }.forwardEvents()

        RxView.clicks(getViewById(R.id.backButton) as Button)
                .map { Unit }
                .map { BackEvent() }.forwardEvents()

        // Runs once immediately and again on every change. NOT_SHOWING_UP, NOT_BOOTING and UNCLEAR
        // each reveal their own help section. SUCCESSFUL and UNSPECIFIED hide all three sections.
        bootBehavior.subscribe {
            (getViewById(R.id.succesfulBootRadioButton) as RadioButton).isSelected = it == BootBehavior.SUCCESSFUL
            (getViewById(R.id.noBootDeviceOptionButton) as RadioButton).isSelected = it == BootBehavior.NOT_SHOWING_UP
            (getViewById(R.id.incorrectBootOptionButton) as RadioButton).isSelected = it == BootBehavior.NOT_BOOTING
            (getViewById(R.id.unclearOptionButton) as RadioButton).isSelected = it == BootBehavior.UNCLEAR

            (getViewById(R.id.nextButton) as Button).isEnabled = it != BootBehavior.UNSPECIFIED

            (getViewById(R.id.wizard_boot_notfound_section) as LinearLayout).visibility =
                    if (it == BootBehavior.NOT_SHOWING_UP) View.VISIBLE else View.GONE

            (getViewById(R.id.wizard_boot_failed_section) as LinearLayout).visibility =
                    if (it == BootBehavior.NOT_BOOTING) View.VISIBLE else View.GONE

            (getViewById(R.id.wizard_boot_unclear_section) as LinearLayout).visibility =
                    if (it == BootBehavior.UNCLEAR) View.VISIBLE else View.GONE
        }

        inquiryStringSubject.subscribe {
            val section = (getViewById(R.id.inquiryStringSection) as LinearLayout)
            section.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE

            val view = (getViewById(R.id.inquiryStringView) as TextView)
            view.text = it
        }
    }

    // Caches looked-up views by id until the view is destroyed.
    private var viewCache: HashMap<Int, View>? = null

    /**
     * The map is created on first use. A stored null counts as a miss, so that id is looked up
     * again next time. Returns null while the fragment has no view.
     */
    override fun getViewById(id: Int): View? {
        val cache = viewCache ?: HashMap()
        viewCache = cache

        val view = cache[id]
        if (view != null) return view

        val rootView = this.view ?: return null
        val newView = rootView.findViewById<View>(id)
        cache[id] = newView
        return newView
    }

    override fun clearViews() {
        viewCache?.clear()
    }

    /**
     * Emptying the cache after the view is torn down means a recreated view hierarchy gets fresh
     * lookups instead of stale references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    class NextEvent(val bootBehavior: BootBehavior) : Event
    class BackEvent : Event
}
