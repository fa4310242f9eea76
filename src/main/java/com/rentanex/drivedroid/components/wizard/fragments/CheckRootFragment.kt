/*
 * Wizard step that checks for root access before letting the user continue. The flipper starts on
 * the init panel. Retry or acquire root runs a trivial command through RootShell and shows
 * loading. Success sends a PositiveEvent and failure flips to the failed panel. Cancel drops any
 * pending check, and proceed sends a PositiveEvent without checking.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.sendEventsTo
import com.rentanex.common.events.Event
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.system.root.RootShell
import com.rentanex.drivedroid.ui.HtmlTagHandler
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class CheckRootFragment : BaseFragment() {
    /**
     * Holds pending root checks so cancel can drop them; clear() leaves the composite usable for
     * later checks.
     */
    val subscriptions = CompositeSubscription()

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(com.rentanex.drivedroid.paid.R.layout.wizardcheckrootlayout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reparses the layout's own text as HTML, with HtmlTagHandler for extra tags, so its
        // markup shows as styled spans.
        view.findViewById<TextView>(R.id.failed_description).setText(
            Html.fromHtml(
                view.findViewById<TextView>(R.id.failed_description).text.toString(),
                null,
                HtmlTagHandler()
            ), TextView.BufferType.SPANNABLE
        )

        RxView.clicks(view.findViewById(R.id.retry)).map { }.subscribe { checkRoot() }

        RxView.clicks(view.findViewById(R.id.proceed)).map { }
            .map<Event> { PositiveEvent() }.sendEventsTo(this)

        RxView.clicks(view.findViewById(R.id.cancel)).map { }.subscribe {
            // Unsubscribes any running root check so its late result can no longer flip panels or
            // send an event.
            subscriptions.clear()
            showFlipperChild(R.id.failed)
        }

        RxView.clicks(view.findViewById(R.id.acquireroot)).map { }.subscribe { checkRoot() }

        showFlipperChild(R.id.init)
    }

    /**
     * The id must name a direct child of the flipper, because its position among the flipper's
     * children picks the panel.
     */
    fun showFlipperChild(id: Int) {
        val viewFlipper = view.findViewById<ViewFlipper>(R.id.viewFlipper)
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(viewFlipper.findViewById(id)))
    }

    /**
     * Success needs only the echo command to finish without error under root.
     */
    fun checkRoot() {
        subscriptions.add(
            RootShell.run("echo")
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe({ sendEvent(PositiveEvent()) }, { showFlipperChild(R.id.failed) })
        )

        showFlipperChild(R.id.loading)
    }
}
