/*
 * Checks whether this device appears in an injected compatibility stream and switches a
 * ViewFlipper between loading, not-found, supported, unsupported and failed pages.
 * onActivityCreated injects dependencies, turns clicks on five skip or proceed buttons into
 * positive wizard events, wires retry, then calls refresh. refresh shows the loading page and
 * subscribes to the entry stream on the main thread, bound to the fragment lifecycle.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.Event
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import javax.inject.Inject

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class BlacklistFragment : BaseFragment() {
    private val logger: Logger = LoggerFactory.getLogger(this.javaClass)

    @Inject
    lateinit var androidDeviceEntries: Observable<DeviceCompatibilityEntry>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.wizardblacklistlayout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Injection must run before refresh, because refresh reads the lateinit
        // androidDeviceEntries field.
        Components.from(this).inject(this)

        val observable = RxView.clicks(view.findViewById<Button>(R.id.skip)).map { Unit }
        val observable2 = RxView.clicks(view.findViewById<Button>(R.id.skip2)).map { Unit }
        val observable3 = RxView.clicks(view.findViewById<Button>(R.id.proceed)).map { Unit }
        val observable4 = RxView.clicks(view.findViewById<Button>(R.id.proceed2)).map { Unit }
        val observable5 = RxView.clicks(view.findViewById<Button>(R.id.proceed3)).map { Unit }

        // Merging gives one stream in which each click on any of the five buttons yields one Unit.
        val observable6 = Observable.merge(observable, observable2, observable3, observable4, observable5)

        // Any of the skip/proceed buttons moves the wizard forward
        emitEvents(observable6.map<Event> { PositiveEvent() })

        // Retry runs the whole lookup again from the loading page.
        view.findViewById<Button>(R.id.retry).setOnClickListener { refresh() }

        refresh()
    }

    fun showPage(pageId: Int) {
        val viewFlipper = view.findViewById<ViewFlipper>(R.id.viewFlipper)
        // ViewFlipper selects children by position, not id, so the page view is found by id and
        // then turned into its child index.
        val pageIndex = viewFlipper.indexOfChild(viewFlipper.findViewById(pageId))
        viewFlipper.displayedChild = pageIndex
    }

    private fun updateMessage(textView: TextView, message: String?) {
        // A null message hides the TextView with GONE, so it takes up no layout space.
        if (message != null) {
            textView.text = message
            textView.visibility = View.VISIBLE
        }
        else {
            textView.text = ""
            textView.visibility = View.GONE
        }
    }

    fun refresh() {
        logger.info("Page.refresh")
        showPage(R.id.loading)

        // The null from startWith is handled first and shows notFound. A later entry replaces that
        // page, so an empty stream leaves notFound showing. Any error shows the failed page.
        androidDeviceEntries
                .startWith(null as DeviceCompatibilityEntry?)
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe({ entry ->
                    if (entry == null) {
                        showPage(R.id.notFound)
                    }
                    else if (entry.isSupported) {
                        val view = view.findViewById<TextView>(R.id.supportedMessage)
                        updateMessage(view, entry.message)
                        showPage(R.id.supported)
                    }
                    else {
                        val view = view.findViewById<TextView>(R.id.unsupportedMessage)
                        updateMessage(view, entry.message)
                        showPage(R.id.unsupported)
                    }
                }, { showPage(R.id.failed) })
    }
}
