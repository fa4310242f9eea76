/*
 * Shows the repository list from RepositoryInfoStore and turns user actions into store calls,
 * dialogs or screens. After injection in onActivityCreated, the store's repository stream feeds
 * the adapter. Events from the fragment's event bus, the list items and the add button are merged
 * into one stream bound to the fragment. flatMap sends each event to a handler that returns an
 * Observable. The edit and add handlers open EditRepositoryActivity and return empty observables,
 * and the options dialog produces edit or remove events that it passes on with forwardEvents.
 */
package com.rentanex.drivedroid.components.downloads.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.Event
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.rx.toListEvents
import com.rentanex.drivedroid.common.Utils
import com.rentanex.drivedroid.common.disableChangeAnimations
import com.rentanex.drivedroid.components.downloads.adapters.RepositoryAdapter
import com.rentanex.drivedroid.components.downloads.adapters.RepositoryContextEvent
import com.rentanex.drivedroid.components.downloads.adapters.RepositoryDisabledEvent
import com.rentanex.drivedroid.components.downloads.adapters.RepositoryEditEvent
import com.rentanex.drivedroid.components.downloads.adapters.RepositoryEnabledEvent
import com.rentanex.drivedroid.components.downloads.sources.OfficialRepositoryException
import com.rentanex.drivedroid.components.downloads.sources.RepositoryInfoStore
import com.rentanex.drivedroid.components.images.DialogItemEvent
import com.rentanex.drivedroid.components.images.materialDialog
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore
import com.rentanex.drivedroid.components.payment.activities.showPaidFeatureDialog
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.repository_list_fragment_layout.*
import rx.Observable

class RepositoryListFragment : BaseFragment() {

    /**
     * Set by the inject call in onActivityCreated; as lateinit fields, reading either one before
     * that throws.
     */
    @Inject lateinit var repositoryInfoStore: RepositoryInfoStore
    @Inject lateinit var driveDroidBillingStore: DriveDroidBillingStore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.repository_list_fragment_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before the store is read below, since both injected fields are still unset
        // until this call.
        Components.getActivityComponent(this).inject(this)

        val context = getContext()

        // The store's repository stream is converted with toListEvents and handed to the adapter,
        // which renders the list from it.
        val items = repositoryInfoStore.observeRepositories().toListEvents()

        val distributionAdapter = RepositoryAdapter(context, items)

        recyclerView.adapter = distributionAdapter

        recyclerView.disableChangeAnimations()

        recyclerView.layoutManager = LinearLayoutManager(
            getContext(), LinearLayoutManager.VERTICAL, false)

        // Events from the fragment, the list items and the add button are handled in one stream
        Observable.merge(
            eventBus.events,
            distributionAdapter.events,
            fab.clicks().map { RepositoryAddEvent() }
        ).bindToFragment().flatMap { event ->
            when (event) {
                is RepositoryEnabledEvent ->
                    repositoryInfoStore.enableRepository(event.repositoryId)

                is RepositoryDisabledEvent ->
                    repositoryInfoStore.disableRepository(event.repositoryId)

                is RepositoryEditEvent ->
                    editRepository(event.repositoryId)

                is RepositoryContextEvent ->
                    showRepositoryOptions(event.repositoryId)

                is RepositoryRemoveEvent ->
                    removeRepository(event.repositoryId)

                is RepositoryAddEvent ->
                    addRepository()

                else -> Observable.empty<Event>()
            }

        }.subscribe()
    }

    /**
     * Returns an empty Observable at once, so the merged stream's flatMap gets nothing from this
     * call. The dialog runs in its own subscription, started once the repository has been fetched.
     * Picking an item maps it to a RepositoryEditEvent or RepositoryRemoveEvent, the same types
     * the merged stream dispatches, and passes it on with forwardEvents.
     */
    fun showRepositoryOptions(repositoryId: Long): Observable<Unit> {
        repositoryInfoStore.getRepository(repositoryId).bindToFragment().subscribe {
            materialDialog(MaterialDialog.Builder(context)
                .items("Edit", "Remove")).flatMap { event ->
                when (event) {
                    is DialogItemEvent -> when (event.index) {
                        // Indexes follow the order of the items: 0 is Edit and 1 is Remove. Any
                        // other index, or any dialog event that is not a DialogItemEvent, is
                        // dropped.
                        0 -> Observable.just<Event>(RepositoryEditEvent(repositoryId))
                        1 -> Observable.just<Event>(RepositoryRemoveEvent(repositoryId))
                        else -> Observable.empty<Event>()
                    }
                    else -> Observable.empty<Event>()
                }
            }.forwardEvents()
        }

        return Observable.empty()
    }

    /**
     * An OfficialRepositoryException from the store is replaced by an explanatory dialog.
     * ignoreElements drops that dialog's events, and map { } retypes the result to Unit. Any other
     * error is passed on unchanged.
     */
    private fun removeRepository(repositoryId: Long): Observable<Unit> {
        return repositoryInfoStore.removeRepository(repositoryId).bindToFragment()
            .onErrorResumeNext { e ->
                when (e) {
                    is OfficialRepositoryException -> {
                        materialDialog(MaterialDialog.Builder(context)
                            .content(R.string.repositories_error_remove_official)
                            .positiveText(R.string.close)).ignoreElements().map { }
                    }

                    else -> Observable.error<Unit>(e)
                }
            }
    }

    /**
     * Opens EditRepositoryActivity for an existing repository, passing its id as the "id" extra,
     * with a request code taken from Utils.currentTimeSeed().
     */
    fun editRepository(repositoryId: Long): Observable<Unit> {
        startActivityForResult(Intent(context, EditRepositoryActivity::class.java)
            .putExtra("id", repositoryId), Utils.currentTimeSeed())

        return Observable.empty()
    }

    fun addRepository(): Observable<Unit> {
        // Without a purchase, the paid-feature dialog is shown instead of the editor. The editor
        // intent carries no "id" extra, unlike the one in editRepository.
        if (driveDroidBillingStore.isPurchased()) {
            startActivityForResult(Intent(context, EditRepositoryActivity::class.java),
                Utils.currentTimeSeed())
        } else {
            requireActivity().showPaidFeatureDialog()
        }

        return Observable.empty()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
