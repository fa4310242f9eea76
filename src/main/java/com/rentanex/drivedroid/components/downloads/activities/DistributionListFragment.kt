/*
 * Shows a pull-to-refresh list of the distributions from every loaded repository in the injected
 * RepositoryStore. onCreateView sets up the RecyclerView. onActivityCreated runs after it: it
 * injects the store, maps each emission of repository statuses to a list, and hands that stream to
 * DistributionAdapter. The list is empty while any repository is still loading and otherwise holds
 * all loaded distributions sorted by name. Pulling down calls repositoryStore.refresh(), and
 * adapter events are passed on through postEvent.
 */
package com.rentanex.drivedroid.components.downloads.activities

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.rx.toListEvents
import com.rentanex.drivedroid.comparers.CaseInsensitiveStringComparator
import com.rentanex.drivedroid.comparers.TransformComparator
import com.rentanex.drivedroid.components.downloads.adapters.DistributionAdapter
import com.rentanex.drivedroid.components.downloads.data.Distribution
import com.rentanex.drivedroid.components.downloads.sources.RepositoryLoadedStatus
import com.rentanex.drivedroid.components.downloads.sources.RepositoryLoadingStatus
import com.rentanex.drivedroid.components.downloads.sources.RepositoryStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.ui.DividerItemDecoration
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.kotlin.bindUntilEvent

import rx.subjects.PublishSubject

import javax.inject.Inject

public class DistributionListFragment : BaseFragment() {

    /**
     * Set by the activity component in onActivityCreated; reading it before that injection throws.
     */
    @Inject lateinit var repositoryStore: RepositoryStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the repository-management item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.distributionlist_fragment_layout, container, false)

        val recyclerView = view.findViewById(com.rentanex.drivedroid.R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        val itemAnimator = recyclerView.itemAnimator
        when (itemAnimator) {
            is SimpleItemAnimator -> {
                // With change animations off, rows updated in place are redrawn without the
                // default cross-fade.
                itemAnimator.supportsChangeAnimations = false
            }
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Components.getActivityComponent(this).inject(this)

        // keep the repository statuses subscribed until the fragment detaches
        repositoryStore.repositoryStatuses.bindUntilEvent(this, FragmentEvent.DETACH).subscribe()

        val distributions = repositoryStore.repositoryStatuses.bindToFragment().map listOfStatuses@ {
            statuses ->

            val isRefreshing = statuses.any { it is RepositoryLoadingStatus }
            // The spinner is on while any repository reports RepositoryLoadingStatus; the ?. calls
            // skip this when the fragment has no view.
            view?.findViewById<View>(com.rentanex.drivedroid.R.id.swipeRefreshLayout)?.let { it ->
                val swipeRefreshLayout = (it as SwipeRefreshLayout)
                swipeRefreshLayout.isRefreshing = isRefreshing
            }

            // Example: statuses [loaded A, loading B] give an empty list and a spinning indicator;
            // once B also reports loaded, the distributions of A and B are merged and sorted by
            // name.
            if (isRefreshing) {
                return@listOfStatuses listOf<Distribution>()
            } else {
                // Statuses that are neither loading nor loaded are dropped, and a loaded
                // repository whose distributions is null adds nothing.
                return@listOfStatuses statuses
                        .filterIsInstance<RepositoryLoadedStatus>()
                        .flatMap { it.repository.distributions ?: listOf() }
                        .sortedWith(distributionComparator)
            }
        }.toListEvents()

        val adapter = DistributionAdapter(distributions)

        // onCreateView returned a non-null view before this callback, so view is set here.
        val recyclerView = view!!.findViewById(com.rentanex.drivedroid.R.id.recyclerView) as RecyclerView
        recyclerView.adapter = adapter

        val swipeRefreshLayout = view!!.findViewById(com.rentanex.drivedroid.R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener { this.refreshDistributions() }

        // Events from the adapter's rows are passed on through postEvent.
        adapter.events.bindToFragment().subscribe { this.postEvent(it) }
    }

    fun refreshDistributions() {
        repositoryStore.refresh()
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)

        if (menu == null) { return }

        // The item carries its own intent, so no onOptionsItemSelected branch is needed; the
        // framework starts RepositoryListActivity when the selection is not consumed elsewhere.
        menu
                .add("Manage repositories")
                .setIcon(R.drawable.ic_action_preferences)
                .setIntent(Intent(context, RepositoryListActivity::class.java))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val refreshSubject: PublishSubject<RefreshEvent> = PublishSubject.create()
    /**
     * Orders distributions by comparing their name with CaseInsensitiveStringComparator; the
     * loaded list in onActivityCreated is sorted with it.
     */
    val distributionComparator: TransformComparator<String, Distribution> =
            object : TransformComparator<String, Distribution>(CaseInsensitiveStringComparator()) {
                override fun transform(value: Distribution) = value.name
            }
}
