/*
 * Shows the releases of one distribution as a sorted list the user can act on. newInstance turns
 * the distribution into JSON in the fragment arguments. onActivityCreated injects Gson, reads that
 * JSON back (or reads it from saved state), builds a ReleaseViewModel for each release and passes
 * the sorted list to DistributionImageAdapter as one reset event. Events from the adapter are
 * posted onward through postEvent. The options menu offers the distribution's website when it has
 * one.
 */
package com.rentanex.drivedroid.components.downloads.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.common.disableChangeAnimations
import com.rentanex.drivedroid.comparers.ArchComparator
import com.rentanex.drivedroid.comparers.CombineComparator
import com.rentanex.drivedroid.comparers.LongComparator
import com.rentanex.drivedroid.comparers.ReverseComparator
import com.rentanex.drivedroid.comparers.TransformComparator
import com.rentanex.drivedroid.comparers.VersionComparator
import com.rentanex.drivedroid.components.downloads.adapters.DistributionImageAdapter
import com.rentanex.drivedroid.components.downloads.adapters.ReleaseViewModel
import com.rentanex.drivedroid.components.downloads.data.Distribution
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.ui.DividerItemDecoration

import java.util.Comparator

import javax.inject.Inject

import kotlinx.android.synthetic.main.distributionimagelist_fragment_layout.*
import kotlinx.android.synthetic.main.distributionimagelist_fragment_layout.view.*

import rx.Observable

class DistributionImageListFragment : BaseFragment() {
	/**
	 * Injected in onActivityCreated. Parsing, onSaveInstanceState and newInstance's counterpart
	 * all need Gson, so injection must come before any of them.
	 */
	@Inject lateinit var gson: Gson
	/**
	 * Set only in onActivityCreated. onCreateOptionsMenu and onSaveInstanceState read it, so both
	 * rely on that having run first.
	 */
	lateinit var distribution: Distribution
	
	private val versionComparator: Comparator<String?> = VersionComparator()
	private val archComparator: Comparator<String?> = ArchComparator()
	
	/**
	 * transform picks the field that the wrapped comparator compares. Here it is the version,
	 * passed through ReverseComparator around versionComparator.
	 */
	private val releaseVersionComparator: Comparator<ReleaseViewModel> =
			object : TransformComparator<String?, ReleaseViewModel>(ReverseComparator(versionComparator)) {
				override fun transform(value: ReleaseViewModel) = value.version
			}
	
	/**
	 * Compares releases by their arch string using archComparator.
	 */
	private val releaseArchComparator: Comparator<ReleaseViewModel> =
			object : TransformComparator<String?, ReleaseViewModel>(archComparator) {
				override fun transform(value: ReleaseViewModel) = value.arch
			}
	
	/**
	 * Compares releases by their size value using LongComparator.
	 */
	private val fileSizeComparator: Comparator<ReleaseViewModel> =
			object : TransformComparator<Long, ReleaseViewModel>(LongComparator()) {
				override fun transform(value: ReleaseViewModel) = value.size
			}
	
	companion object {
		/**
		 * The distribution travels as a JSON string under the "distribution" key, the same key
		 * onActivityCreated and onSaveInstanceState use. It uses the application component's Gson
		 * because the fragment itself is not injected yet.
		 */
		fun newInstance(context: Context, distribution: Distribution): DistributionImageListFragment {
			val gson = Components.getApplicationComponent(context).gson()
			
			val json = gson.toJson(distribution)
			
			val fragment = DistributionImageListFragment()
			val args = Bundle()
			args.putString("distribution", json)
			fragment.arguments = args
			
			return fragment
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without this the fragment's onCreateOptionsMenu would not be called, and the Website
		// item would never appear.
		setHasOptionsMenu(true)
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.distributionimagelist_fragment_layout, container, false)
		
		view.recyclerView.layoutManager = LinearLayoutManager(context)
		val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
		view.recyclerView.addItemDecoration(decoration)
		
		// Stops item change animations on the list, through the project's disableChangeAnimations
		// extension.
		view.recyclerView.disableChangeAnimations()
		
		return view
	}
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		
		// Must run before gson is used on the next lines.
		Components.getActivityComponent(this).inject(this)
		
		// Arguments take priority. Saved state is read only when there are no arguments or they
		// have no "distribution" string.
		val distributionJson =
				arguments?.getString("distribution") ?:
				savedInstanceState?.getString("distribution")
		
		distribution = gson.fromJson<Distribution>(distributionJson, Distribution::class.java)
		
		// A distribution with null releases gives an empty list rather than failing.
		val images = (distribution.releases ?: listOf()).map {
			// For a release with arch "x86" and version "2.0" of a distribution named "Foo", the
			// title is "Foo 2.0 (x86)". With a null arch it is just "Foo 2.0".
			val archString = if (it.arch == null) "" else " (${it.arch})"
			val title = distribution.name + " " + it.version + archString
			// The file name is the last path segment of the release URL, so a URL ending in
			// /files/disk.iso gives "disk.iso". A null URL gives an empty name, and url below
			// becomes an empty string.
			val fileName = if (it.url == null) "" else Uri.parse(it.url).lastPathSegment
			
			ReleaseViewModel(
					title = title,
					fileName = fileName,
					url = it.url ?: "",
					imageUrl = distribution.imageUrl,
					version = it.version,
					arch = it.arch,
					size = it.size)
		}
		
		// The comparators are nested as version first, then a CombineComparator of arch and then
		// size. The version comparator is the reversed one.
		val sortedImages = images
				.sortedWith(CombineComparator(releaseVersionComparator,
						CombineComparator(
								releaseArchComparator,
								fileSizeComparator
						)))
		
		// The adapter receives the whole sorted list at once, as a single ResetListEvent emitted
		// by a one-item Observable.
		val events = Observable.just<ListEvent<ReleaseViewModel>>(ResetListEvent(sortedImages.toList()))
		
		val adapter = DistributionImageAdapter(context, events)
		
		recyclerView.adapter = adapter
		
		// Whatever the adapter emits is forwarded with postEvent, so the hosting activity's event
		// bus handler can react to it.
		adapter.events.bindToFragment().subscribe { event -> postEvent(event) }
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		// Stores the distribution under the same key onActivityCreated falls back to when
		// arguments lack it.
		outState.putString("distribution", gson.toJson(distribution))
	}
	
	override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
		super.onCreateOptionsMenu(menu, inflater)
		
		// With no menu there is nothing to add.
		menu ?: return
		
		// The Website item is added only when the distribution has a URL. Selecting it fires an
		// ACTION_VIEW intent for that URL.
		if (distribution.url != null) {
			menu.add("Website").setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(distribution.url)))
					.setIcon(R.drawable.ic_action_world)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
		}
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
}
