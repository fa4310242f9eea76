/*
 * Hosts the download screens: first a list of distributions, then the releases of the one the user
 * picks. It listens on the event bus. A distribution click swaps in DistributionImageListFragment,
 * and a release click starts a download through DownloadImageStore. Both actions are logged to
 * Answers. A finished download returns to MainActivity, and a failed one shows a toast.
 */
package com.rentanex.drivedroid.components.downloads.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.MainActivity
import com.rentanex.drivedroid.common.Constants
import com.rentanex.drivedroid.components.downloads.adapters.DistributionImageClickEvent
import com.rentanex.drivedroid.components.downloads.adapters.ReleaseViewModel
import com.rentanex.drivedroid.components.downloads.data.Distribution
import com.rentanex.drivedroid.components.images.DownloadImageStore
import com.rentanex.drivedroid.components.images.NoDownloadManagerException
import com.rentanex.drivedroid.components.images.NoDownloadPermissionException
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import javax.inject.Inject

import kotlinx.android.synthetic.main.downloads_activity_layout.*

import rx.android.schedulers.AndroidSchedulers

class DistributionListActivity : BaseActivity() {
	/**
	 * Injected in onCreate, after the content view is set.
	 */
	@Inject lateinit var downloadImageStore: DownloadImageStore
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		setContentView(R.layout.downloads_activity_layout)
		
		Components.getActivityComponent(this).inject(this)
		
		title = "Download image"
		setSupportActionBar(toolbar)
		
		// Only these two event types are handled; any other event on the bus is ignored. The
		// subscription is tied to this activity's lifecycle.
		eventBus.events.bindToLifecycle(this).subscribe {
			when (it) {
				is DistributionClickEvent ->
					showDistribution(it.distribution)
				
				is DistributionImageClickEvent ->
					downloadImage(it.distributionImage)
			}
		}
		
		// On recreation the fragment manager restores the current fragment itself. Adding the list
		// here again would replace the restored one.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
					.replace(com.rentanex.drivedroid.R.id.downloads_fragment, DistributionListFragment())
					.commitAllowingStateLoss()
		}
	}
	
	/**
	 * Logs the pick with the distribution id, then shows its releases in place of the list.
	 */
	fun showDistribution(distribution: Distribution) {
		Answers.getInstance().logCustom(
				CustomEvent("download_distribution")
						.putCustomAttribute("distribution", distribution.id))
		
		val fragment = DistributionImageListFragment.newInstance(this, distribution)
		
		// Adding to the back stack lets Back return to the distribution list.
		supportFragmentManager.beginTransaction()
				.addToBackStack(null)
				.replace(com.rentanex.drivedroid.R.id.downloads_fragment, fragment)
				.commitAllowingStateLoss()
	}
	
	fun downloadImage(image: ReleaseViewModel) {
		Answers.getInstance().logCustom(
				CustomEvent("download_distribution_image")
						.putCustomAttribute("image_url", image.url))
		
		val uri = Uri.parse(image.url)
		
		// Results are observed on the main thread because both startActivity and Toast run there.
		downloadImageStore.download(uri, image.fileName, image.title, image.imageUrl)
				.bindToLifecycle(this)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					// CLEAR_TOP brings an existing MainActivity forward and removes the activities
					// above it, including this one.
					startActivity(Intent(this, MainActivity::class.java)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				}, {
					// These two failure types show a specific message; any other failure shows a general one.
					if (it is NoDownloadManagerException) {
						Toast.makeText(this, "No Android download manager was found on this device. Could not download image.",
								Toast.LENGTH_LONG).show()
					} else if (it is NoDownloadPermissionException) {
						Toast.makeText(this, "DriveDroid did not have permission to download to the primary image directory. Change the image directory .",
								Toast.LENGTH_LONG).show()
					} else {
						Toast.makeText(this, "Could not download image.",
								Toast.LENGTH_LONG).show()
					}
				})
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// The toolbar's home button goes back to MainActivity the same way a finished download
			// does.
			android.R.id.home -> {
	            startActivity(Intent(this, MainActivity::class.java)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				return true
	        }
	        else -> return super.onOptionsItemSelected(item)
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// A result carrying the codes from Constants is passed back to this activity's caller, and
		// then the activity finishes. Super is called for every result.
		if (requestCode == Constants.INSTANCE.requestCode && resultCode == Constants.INSTANCE.resultCode) {
			setResult(Constants.INSTANCE.resultCode, data)
			finish()
		}
		super.onActivityResult(requestCode, resultCode, data)
	}
}
