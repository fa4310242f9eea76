/*
 * Shows one image file's current size, and an optional minimum, and lets the user enter a new size
 * as an amount plus a unit. setFile stores the target, and refreshSizes reads the size once the
 * view exists. Every edit of the amount or the unit reruns updateWarningVisibility, which records
 * whether the entry parses and toggles the too-small warning. Choosing Resize with a valid entry
 * posts a ResizeImageEvent carrying the size in bytes.
 */
package com.rentanex.drivedroid.components.resize.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.MainActivity
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.resize.events.ResizeImageEvent
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.filesystem.ImageDirectoryFileSystem
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.io.ExactUserFileSize
import com.rentanex.drivedroid.system.io.FileSizeUnit
import com.rentanex.filesystem.FileSystemEntry
import com.rentanex.filesystem.Path
import javax.inject.Inject

class ImageResizeFragment : BaseFragment() {
	lateinit var filenameView: TextView
	lateinit var currentSizeView: TextView
	lateinit var minimumSizeView: TextView
	lateinit var newSizeView: EditText
	lateinit var newSizeUnitView: Spinner
	lateinit var minimizeButton: Button

	/**
	 * Stays null until setFile is called; refreshSizes does nothing while it is null.
	 */
	private var fileName: String? = null
	private var directoryId: Long = 0

	lateinit var currentUserFileSize: ExactUserFileSize
	/**
	 * loadEntrySize returns null, so this stays null and the minimum row and the minimize button
	 * stay hidden.
	 */
	var minimumUserFileSize: ExactUserFileSize? = null

	@Inject lateinit var imageDirectoryStore: ImageDirectoryStore

	// whether the entered new size could be parsed
	private var sizeValid: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		// Needed for onCreateOptionsMenu to be called at all, which is where the Resize item is
		// added.
		setHasOptionsMenu(true)
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.imageresizefragmentlayout, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Runs before refreshSizes at the end of this method, which reads imageDirectoryStore.
		Components.getActivityComponent(this).inject(this)

		val view = view!!
		filenameView = view.findViewById(R.id.filename) as TextView
		currentSizeView = view.findViewById(R.id.currentSize) as TextView
		minimumSizeView = view.findViewById(R.id.minimumSize) as TextView
		newSizeView = view.findViewById(R.id.newSize) as EditText
		newSizeUnitView = view.findViewById(R.id.newSizeUnit) as Spinner
		minimizeButton = view.findViewById(R.id.minimize) as Button
		warning_toosmall = view.findViewById(R.id.toosmall)

		// The button is only visible when a minimum exists, as set by refreshSizes.
		minimizeButton.setOnClickListener { showNewSize(minimumUserFileSize) }

		// The spinner positions follow FileSizeUnit.ALL_UNITS, which showNewSize relies on when
		// selecting a unit.
		newSizeUnitView.adapter = ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, FileSizeUnit.ALL_UNITS)

		newSizeView.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun afterTextChanged(s: Editable) {
				updateWarningVisibility()
			}
		})

		newSizeUnitView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
				updateWarningVisibility()
			}

			override fun onNothingSelected(parent: AdapterView<*>) {
			}
		}

		// Covers a setFile call made before the views were bound, when refreshSizes had skipped
		// its work.
		refreshSizes()
	}

	lateinit var warning_toosmall: View

	private fun isViewCreated(): Boolean {
		return view != null
	}

	private fun refreshSizes() {
		// setFile can come before onActivityCreated, when the lateinit views are not yet assigned;
		// both checks defer the work.
		if (fileName != null && isViewCreated()) {
			val directory = imageDirectoryStore.imageDirectoryById(directoryId)
			val fileSystem = ImageDirectoryFileSystem(context, directory)
			val path = Path.getRoot().resolveFile(fileName!!)
			val entry = FileSystemEntry(fileSystem, path)

			val fileSize = entry.size()

			val minSize = loadEntrySize(entry)
			minimumUserFileSize = if (minSize == null) null else ExactUserFileSize.fromBytes(minSize)

			filenameView.text = fileName
			currentUserFileSize = ExactUserFileSize.fromBytes(fileSize)
			currentSizeView.text = currentUserFileSize.toString()

			// Hides the minimum row through its parent so that the label and the value disappear
			// together.
			setVisible(minimumSizeView.parent as View, minimumUserFileSize != null)
			setVisible(minimizeButton, minimumUserFileSize != null)
			minimumSizeView.text = minimumUserFileSize?.toString() ?: ""

			// Prefills the entry with the current size and then validates it, so sizeValid is true
			// before the first Resize tap.
			showNewSize(currentUserFileSize)
			updateWarningVisibility()
		}
	}

	fun setFile(directoryId: Long, fileName: String) {
		this.directoryId = directoryId
		this.fileName = fileName

		refreshSizes()
	}

	lateinit var okItem: MenuItem

	override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
		// The item is recognised by reference in onOptionsItemSelected, not by id.
		okItem = menu!!.add("Resize")
		okItem.setIcon(R.drawable.ic_action_accept).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)

		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		when (item!!.itemId) {
			android.R.id.home -> {
				// Returns to an existing MainActivity and clears the activities above it.
				startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				return true
			}
		}

		// sizeValid guards the !! on readNewUserFileSize; with an unparsable amount, no event is
		// posted and the tap falls through to super.
		if (item == okItem && sizeValid) {
			postEvent(ResizeImageEvent(directoryId, fileName!!, readNewUserFileSize()!!.getBytes()))
		}

		return super.onOptionsItemSelected(item)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	fun updateWarningVisibility() {
		// Empty or non-numeric text makes toLong throw; sizeValid becomes false and the warning
		// keeps its last visibility.
		val size = try {
			readNewUserFileSize()
		} catch (e: NumberFormatException) {
			sizeValid = false
			return
		} ?: throw IllegalStateException("newUserFileSize is null!")

		// Shown only when the entry is below both the current size and a known minimum, e.g.
		// current 5000 bytes and minimum 2000: an entry worth 1000 bytes shows it, 3000 hides it,
		// and a null minimum always hides it.
		val warning = minimumUserFileSize.let { minimumFileSize ->
			size.getBytes() < currentUserFileSize.getBytes() &&
					minimumFileSize != null &&
					size.getBytes() < minimumFileSize.getBytes()
		}

		setVisible(warning_toosmall, warning)
		sizeValid = true
	}

	fun readNewUserFileSize(): ExactUserFileSize? {
		// Throws NumberFormatException for empty, non-numeric or out-of-range text;
		// updateWarningVisibility catches it.
		val amount = newSizeView.text.toString().toLong()
		// The cast holds because the adapter is built from FileSizeUnit.ALL_UNITS.
		val unit = newSizeUnitView.selectedItem as FileSizeUnit
		return ExactUserFileSize(amount, unit)
	}

	fun showNewSize(size: ExactUserFileSize?) {
		// setText fires the text watcher, so validation reruns after every prefill.
		newSizeView.setText(size?.amount.toString())
		val units = FileSizeUnit.ALL_UNITS
		newSizeUnitView.setSelection(units.toList().indexOf(size?.unit))
	}

	companion object {
		private fun loadEntrySize(entry: FileSystemEntry): Long? {
			// no minimum size is determined for an entry
			return null
		}

		fun setVisible(v: View, visible: Boolean) {
			// GONE also removes the view from layout, so hidden rows take no space.
			v.visibility = if (visible) View.VISIBLE else View.GONE
		}
	}
}
