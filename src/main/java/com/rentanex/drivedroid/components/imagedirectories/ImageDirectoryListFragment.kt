/*
 * Lists the stored image directories and turns user actions on them into store updates or dialogs.
 * After injection, the adapter receives the store's directory stream as whole-list resets. Adapter
 * events, floating-button clicks and the shared event bus are then merged into one subscription,
 * bound to the fragment lifecycle, that sends each event type to its handler. Context menu choices
 * are turned into the same event types through postEvent. Each handler subscribes to a store call
 * or dialog chain tied to the fragment.
 */
package com.rentanex.drivedroid.components.imagedirectories

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.CancelEvent
import com.rentanex.common.events.NeutralEvent
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.rx.ignoreAndCastElements
import com.rentanex.common.rx.operators.showIndeterminateDialog
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.components.images.materialDialog
import com.rentanex.drivedroid.components.wizard.activities.EventNotHandledException
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.filesystem.NoDocumentTreePermissionException
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.ui.DividerItemDecoration
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import javax.inject.Inject
import kotlinx.android.synthetic.main.imagedirectory_list_fragment_layout.*
import rx.Observable

class ImageDirectoryListFragment: BaseFragment() {

	@Inject lateinit var imageDirectoryStore: ImageDirectoryStore
	@Inject lateinit var imageDirectoryPathHelper: ImageDirectoryPathHelper
	@Inject lateinit var imageDirectoryDestinationChooser: ImageDirectoryDestinationChooser
	@Inject lateinit var exceptionLogger: ExceptionLogger

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.imagedirectory_list_fragment_layout, null)!!
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Injection must run before the store and helpers are used below, because reading a
		// lateinit field that is still unset throws.
		Components.getActivityComponent(this)
		.inject(this)

		// Every emission of the store's list becomes a ResetListEvent, so the adapter replaces all
		// of its rows rather than applying single changes.
		val initialItems = imageDirectoryStore.imageDirectories.map<ListEvent<ImageDirectory>> { items -> ResetListEvent(items) }

		val adapter = ImageDirectoryAdapter(items = initialItems)

		recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

		recyclerView.adapter = adapter

		val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
		recyclerView.addItemDecoration(divider)

		// Long presses on rows then open the context menu, whose choices are handled in
		// onContextItemSelected.
		registerForContextMenu(recyclerView)

		// Each tap on the floating button becomes one ImageDirectoryAddEvent, handled like any
		// other event in the merged stream.
		val fabAddEvents = RxView.clicks(fab)
		.map { Unit }
		.map { ImageDirectoryAddEvent() }

		// Event types not matched below are ignored, and the subscription ends with the fragment's
		// lifecycle.
		Observable.merge(adapter.events, fabAddEvents, eventBus.events).bindToLifecycle(this).subscribe { event ->

			if (event is ImageDirectoryMarkPrimaryEvent) {
				markPrimary(event.item)
			}
			else if (event is ImageDirectoryChangeRootPathEvent) {
				changeRootPath(event.item)
			}
			else if (event is ImageDirectoryResetPathEvent) {
				resetPaths(event.item)
			}
			else if (event is ImageDirectoryDeleteEvent) {
				deleteDirectory(event.item)
			}
			else if (event is ImageDirectoryAddEvent) {
				addDirectory()
			}

		}

	}

	override fun onContextItemSelected(item: MenuItem?): Boolean {

		// The selected directory is carried in the action view's tag
		val imageDirectory = item?.actionView?.tag as ImageDirectory? ?: return super.onContextItemSelected(item)

		// A recognized menu id posts the matching event and returns true to consume the selection;
		// any other id falls through to the superclass.
		return when(item?.itemId) {
			com.rentanex.drivedroid.R.id.ctx_imagedirectory_mark_as_primary -> {
				postEvent(ImageDirectoryMarkPrimaryEvent(imageDirectory))
				true
			}
			com.rentanex.drivedroid.R.id.ctx_imagedirectory_remove -> {
				postEvent(ImageDirectoryDeleteEvent(imageDirectory))
				true
			}
			com.rentanex.drivedroid.R.id.ctx_imagedirectory_reset -> {
				postEvent(ImageDirectoryResetPathEvent(imageDirectory))
				true
			}
			com.rentanex.drivedroid.R.id.ctx_imagedirectory_change_physical_root_path -> {
				postEvent(ImageDirectoryChangeRootPathEvent(imageDirectory))
				true
			}
			else -> super.onContextItemSelected(item)
		}
	}

	private fun deleteDirectory(item: ImageDirectory) {
		// The store identifies the directory to delete by its physicalUserPath, not by its id.
		imageDirectoryStore.deleteImageDirectory(item.physicalUserPath)
		.bindToLifecycle(this)
		.subscribe()
	}

	private fun markPrimary(item: ImageDirectory) {
		// As with deletion, the physicalUserPath selects which directory becomes primary.
		imageDirectoryStore.makePrimaryImageDirectory(item.physicalUserPath)
		.bindToLifecycle(this)
		.subscribe()
	}

	private fun addDirectory() {
		// The chooser's stream carries the whole add flow; subscribing here only starts it.
		imageDirectoryDestinationChooser.observeDestinations()
		.bindToFragment()
		.subscribe()
	}

	private fun changeRootPath(item: ImageDirectory) {
		// The input is prefilled with the current root path, and the false flag rejects empty
		// input. On confirm, a copy with only physicalRootPath changed is written back to the
		// store.
		val builder = MaterialDialog.Builder(context)
		.title(R.string.imagedirectory_change_physical_root_path_title)
		.content(R.string.imagedirectory_change_physical_root_path_content)
		.negativeText(R.string.imagedirectory_change_physical_root_path_dismiss)
		.positiveText(R.string.imagedirectory_change_physical_root_path_change)
		.inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
		.input(item.physicalRootPath, item.physicalRootPath, false) { _, sequence ->

			imageDirectoryStore.updateImageDirectory(item.copy(physicalRootPath = sequence.toString()))
			.bindToFragment()
			.subscribe()

		}

		// The dialog is built from the builder and shown when subscribed.
		materialDialog(builder).bindToFragment().subscribe()
	}

	private fun resetPaths(item: ImageDirectory) {

		// A directory without a tree URI is resolved from its user path; one with a URI is
		// resolved from the document tree.
		val uri = item.uri

		val observeInfoFromUri: Observable<ImageDirectoryPathHelper.ImageDirectoryInfo>
		if (uri == null) {
			observeInfoFromUri = imageDirectoryPathHelper.getImageDirectoryInfoFromPhysicalUserPath(item.physicalUserPath)
		}
		else {
			observeInfoFromUri = imageDirectoryPathHelper.getImageDirectoryInfoFromDocumentTreeUri(uri)
		}

		// Only the two path fields are replaced, so id, name, URI and the primary flag stay the
		// same. A progress dialog stays up while the lookup and update run.
		observeInfoFromUri.flatMap { newPaths -> imageDirectoryStore.updateImageDirectory(item.copy(physicalUserPath = newPaths.physicalUserPath, physicalRootPath = newPaths.physicalRootPath)) }
		.showIndeterminateDialog(context, getString(R.string.imagedirectory_reset_paths_lookup_message))
		// When the paths cannot be resolved, offer to add the directory again
		.onErrorResumeNext  { ex ->
			when (ex) {
				is NoDocumentTreePermissionException -> {
					// Both known lookup failures are logged and replaced by the reset-failed
					// dialog; any other error is passed on unchanged.
					exceptionLogger.log(ex)
					showResetFailedDialog()
				}
				is ImageDirectoryPathHelper.ProbeFileCouldNotBeCreatedException -> {
					exceptionLogger.log(ex)
					showResetFailedDialog()
				}
				else -> Observable.error(ex)
			}
		}
		.bindToFragment()
		.subscribe()

	}

	/**
	 * Typed as Observable<ImageDirectory> so it can stand in for the failed update, yet it emits
	 * no directory. Positive reruns the destination chooser with its elements dropped, neutral or
	 * cancel completes empty, and any other event throws EventNotHandledException.
	 */
	private fun showResetFailedDialog(): Observable<ImageDirectory> {
		return materialDialog(MaterialDialog.Builder(context)
		.content(getString(R.string.imagedirectory_reset_paths_failed_message))
		.positiveText(getString(R.string.imagedirectory_reset_paths_failed_readd))
		.neutralText(getString(R.string.imagedirectory_reset_paths_failed_close))
		.autoDismiss(true))
		.flatMap { ev ->
			when (ev) {
				is PositiveEvent -> imageDirectoryDestinationChooser.observeDestinations().ignoreAndCastElements()
				is NeutralEvent -> Observable.empty()
				is CancelEvent -> Observable.empty()
				else -> throw EventNotHandledException(ev)
			}
		}

	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
