/*
 * Hosts the image resize screen. onCreate injects dependencies, puts ImageResizeFragment into the
 * container and passes it the directory id and file name from the launching intent. When a
 * ResizeImageEvent arrives on the event bus, startResize hands the request to resizeImageStore;
 * once that emits, the activity returns RESULT_OK and finishes. onNewIntent swaps in the new
 * intent and feeds its extras to the same fragment.
 */
package com.rentanex.drivedroid.components.resize.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.components.images.ResizeImageStore
import com.rentanex.drivedroid.components.resize.events.ResizeImageEvent
import com.rentanex.drivedroid.components.resize.fragments.ImageResizeFragment
import com.rentanex.drivedroid.components.resize.services.ResizeImageService
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import javax.inject.Inject

class ImageResizeActivity : BaseActivity() {
	/**
	 * Created with the activity so that loadIntentExtras can call setFile before the fragment is
	 * attached; the fragment delays its size lookup until its view exists.
	 */
	private val resizeFragment: ImageResizeFragment = ImageResizeFragment()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Must run before any ResizeImageEvent reaches startResize, which reads resizeImageStore.
		Components.getActivityComponent(this).inject(this)

		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		title = "Resize image"
		setContentView(R.layout.containerlayout)

		loadIntentExtras()

		// Other event types on the bus are ignored.
		eventBus.events.subscribe {
			if (it is ResizeImageEvent) {
				startResize(it.directoryId, it.filename, it.newSize)
			}
		}

		supportFragmentManager.beginTransaction()
				.replace(R.id.container, resizeFragment)
				.commit()
	}

	@Inject public lateinit var resizeImageStore: ResizeImageStore

	/**
	 * bindToLifecycle drops the subscription when the activity's lifecycle ends, so a late result
	 * does not call finish on a dead screen.
	 */
	fun startResize(directoryId: Long, fileName: String, newSize: Long) {
		resizeImageStore.create(ResizeImageService.ResizeImageTaskInput(directoryId, fileName, newSize))
				.bindToLifecycle(this)
				.subscribe {
					setResult(RESULT_OK)
					finish()
				}
	}

	override fun onNewIntent(intent: Intent) {
		setIntent(intent)
		loadIntentExtras()
	}

	fun loadIntentExtras() {
		val filename = intent.getStringExtra(ImageResizeActivityKt.getPathKey())
		// A missing directory-id extra reads as 0.
		val directoryId = intent.getLongExtra(ImageResizeActivityKt.getImageDirectoryIdKey(), 0)

		resizeFragment.setFile(directoryId, filename)
	}

	companion object IntentFactory {
		fun createIntent(context: Context, directoryId: Long, fileName: String): Intent {
			return Intent(context, ImageResizeActivity::class.java)
					.putExtra(ImageResizeActivityKt.getImageDirectoryIdKey(), directoryId)
					.putExtra(ImageResizeActivityKt.getPathKey(), fileName)
		}
	}
}
