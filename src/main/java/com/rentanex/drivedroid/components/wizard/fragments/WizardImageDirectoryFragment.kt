/*
 * Wizard step where the user picks, views and removes a primary image directory. Back and next
 * clicks become BackEvent and NextEvent for forwardEvents, and the select and remove buttons call
 * the injected chooser and store. The store's primary-directory stream, mapped to
 * WizardImageDirectoryFragmentViewModel, decides which widgets show and whether next is enabled.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.Event
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryDestinationChooser
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.images.openConfirmationDialog
import com.rentanex.drivedroid.di.Components
import kotlinx.android.synthetic.main.wizard_imagedirectory_fragment_layout.*
import javax.inject.Inject

open class WizardImageDirectoryFragment : BaseFragment() {

    /**
     * Payload-free events, one created per back or next click.
     */
    class BackEvent : Event
    class NextEvent : Event

    @Inject internal lateinit var imageDirectoryStore: ImageDirectoryStore
    @Inject internal lateinit var imageDirectoryDestinationChooser: ImageDirectoryDestinationChooser

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.wizard_imagedirectory_fragment_layout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Fills the lateinit fields; it must run before the streams below use them.
        Components.getActivityComponent(this).inject(this)

        backButton.clicks()
                .map { BackEvent() }.forwardEvents()
        nextButton.clicks()
                .map { NextEvent() }.forwardEvents()

        // flatMap starts a new destination observation on each click without ending earlier ones.
        wizard_imagedirectory_select_imagedirectory_button.clicks()
                .flatMap { imageDirectoryDestinationChooser.observeDestinations() }
                .bindToFragment().subscribe()

        // concatMap takes clicks in order, opening the next dialog only once the previous one's
        // stream completes; only PositiveEvent passes, so cancelling never removes anything.
        wizard_imagedirectory_remove_imagedirectory_button.clicks()
                .concatMap {
                    openConfirmationDialog(context,
                            getString(R.string.wizard_imagedirectory_removeimage_confirmation_title),
                            getString(R.string.wizard_imagedirectory_removeimage_confirmation_message),
                            getString(R.string.wizard_imagedirectory_removeimage_confirmation_remove),
                            getString(R.string.wizard_imagedirectory_removeimage_confirmation_cancel))
                            .filter { it is PositiveEvent }
                }
                .concatMap {
                    // Converted to Observable of Unit to fit the concatMap chain; subscribe()
                    // ignores its items.
                    imageDirectoryStore.removePrimaryImageDirectory()
                            .toObservable<Unit>()
                }
                .bindToFragment().subscribe()

        // startWith gives an empty model first, so until the store emits, the select button shows,
        // status hides and next is disabled.
        imageDirectoryStore.optionalPrimaryImageDirectory.map {
            WizardImageDirectoryFragmentViewModel(it?.let { directory -> ImageDirectoryViewModel(directory.physicalUserPath, directory.physicalRootPath) })
        }.startWith(WizardImageDirectoryFragmentViewModel(null))
                .replayLatest()
                .bindToFragment().subscribe { imageDirectoryListViewModel ->
                    wizard_imagedirectory_status.run {
                        // Status and select button are always opposite: a directory shows status
                        // and hides the button.
                        visibility = if (imageDirectoryListViewModel.hasPrimaryImageDirectory()) View.VISIBLE else View.GONE
                    }
                    wizard_imagedirectory_select_imagedirectory_button.run {
                        visibility = if (!imageDirectoryListViewModel.hasPrimaryImageDirectory()) View.VISIBLE else View.GONE
                    }
                    userPath.run {
                        text = imageDirectoryListViewModel.primaryImageDirectory?.userPath
                    }
                    rootPath.run {
                        text = imageDirectoryListViewModel.primaryImageDirectory?.rootPath
                    }

                    // Next is enabled only with a primary directory, so the wizard cannot advance
                    // without one.
                    nextButton.run {
                        isEnabled = imageDirectoryListViewModel.hasPrimaryImageDirectory()
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
