/*
 * Drives a wizard page that asks for root access. It shows an HTML introduction with tappable
 * links and keeps one boolean view model in a BehaviorSubject, which decides which views are
 * visible and whether Next is enabled. A click on the acquire button runs a root test behind a
 * progress dialog and pushes a new model on success. A missing root opens an explanatory dialog
 * instead. The boolean is saved under "rootAcquired" and restored on recreation, and Next and Back
 * clicks are forwarded as events.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.rx.RootIO
import com.rentanex.common.rx.idlingResource
import com.rentanex.common.rx.operators.showIndeterminateDialog
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.images.messageDialog
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import javax.inject.Inject

class WizardRootFragment : BaseFragment() {
    /**
     * The subject replays its latest model to new subscribers, so the render subscription sees the
     * value pushed in onActivityCreated. Its value is also read by the click handler and by
     * onSaveInstanceState, so a model must be emitted before either runs.
     */
    val viewModel: BehaviorSubject<WizardRootViewModel> = BehaviorSubject.create<WizardRootViewModel>()

    @Inject
    lateinit var rootIo: RootIO

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(com.rentanex.drivedroid.paid.R.layout.wizard_root_fragment_layout, container, false)

        val introductionText = rootView.findViewById(R.id.wizard_root_introduction) as TextView
        // fromHtml turns the resource's markup into spans; the links in it only respond to taps
        // once the movement method below is set.
        introductionText.text = Html.fromHtml(rootView.resources.getString(com.rentanex.drivedroid.paid.R.string.wizard_root_introduction))

        val urlText = rootView.findViewById(R.id.wizard_root_introduction) as TextView
        urlText.movementMethod = LinkMovementMethod.getInstance()

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Injection must run before any click reaches the root test, because reading rootIo
        // earlier throws as an uninitialised lateinit.
        Components.getActivityComponent(this).inject(this)

        // With no saved state the page starts as not acquired, so Next begins disabled.
        viewModel.onNext(if (savedInstanceState != null) WizardRootViewModel(savedInstanceState.getBoolean("rootAcquired")) else WizardRootViewModel(false))

        viewModel.bindToFragment().subscribe { model ->
            (view!!.findViewById(R.id.wizard_root_acquired) as LinearLayout).visibility = if (model!!.rootAcquired) View.VISIBLE else View.GONE
            (view!!.findViewById(R.id.wizard_root_acquire_root_access_button) as Button).visibility = if (!model.rootAcquired) View.VISIBLE else View.GONE
            (view!!.findViewById(R.id.nextButton) as Button).isEnabled = model.rootAcquired
        }

        // Each click tries to acquire root; a missing root is explained in a dialog and leaves the state unchanged.
        val obsAcquireRoot = (view!!.findViewById(R.id.wizard_root_acquire_root_access_button) as Button).clicks()
                .flatMap {
                    // flatMap starts a separate root test, with its own progress dialog, for every
                    // click.
                    rootIo.test()
                            .showIndeterminateDialog(context, "Acquiring root...")
                            .map { viewModel.value.withRootAcquired(true) }
                            .idlingResource()
                            .onErrorResumeNext { e ->
                                if (e is RootNotAvailableException)
                                    // The dialog's result is mapped to the current model, so the
                                    // subject receives an unchanged state rather than an error.
                                    // Any other error passes on to the subscriber.
                                    messageDialog(context, "Root not acquired", "Could not acquire root permissions.\n\n* Make sure that a superuser application is installed, like SuperSU or Superuser\n* Make sure your phone is rooted using the methods described by your superuser application\n* Make sure the superuser application is not denying root permission for DriveDroid")
                                        .map { viewModel.value }
                                else
                                    Observable.error(e)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                }

        // Results flow straight back into viewModel, which re-renders the page through the
        // subscription above.
        obsAcquireRoot.bindToFragment().subscribe(viewModel)

        val obsNext = (view!!.findViewById(R.id.nextButton) as Button).clicks()
                .map { NextEvent() };

        obsNext.forwardEvents();

        val obsBack = (view!!.findViewById(R.id.backButton) as Button).clicks()
                .map { BackEvent() };

        obsBack.forwardEvents();
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This pairs with the restore in onActivityCreated and uses the same key.
        outState.putBoolean("rootAcquired", viewModel.value.rootAcquired)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Neither event carries data; only its type tells the receiver which button was pressed.
     */
    class BackEvent : Event {}
    class NextEvent : Event {}
}
