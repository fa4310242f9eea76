/*
 * Base for the main screen, which injects the version, image and image-directory stores and titles
 * itself with the app name and minimum version. An incoming intent with the refresh extra set
 * reloads the images. Each fragment resume picks the destination. A missing version or no primary
 * image directory opens the setup wizard and closes this screen. An old version opens the upgrade
 * screen. Otherwise the image list fragment is shown.
 */
package com.rentanex.drivedroid.ui

import android.content.Intent
import android.os.Bundle
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.images.ImageListActivity
import com.rentanex.drivedroid.components.images.ImageStore
import com.rentanex.drivedroid.components.upgrade.UpgradedActivity
import com.rentanex.drivedroid.components.version.VersionStore
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import javax.inject.Inject

abstract class BaseMainActivity : ImageListActivity() {

    @Inject lateinit var versionStore: VersionStore
    @Inject lateinit var imageStore: ImageStore
    @Inject lateinit var imageDirectoryStore: ImageDirectoryStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the lateinit stores, so reading any of them before this call throws.
        Components.getActivityComponent(this).inject(this)

        title = "${getString(R.string.app_name)} ${versionStore.minimumVersion.toDisplayString()}"
        toolbar.title = "${getString(R.string.app_name)} ${versionStore.minimumVersion.toDisplayString()}"
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.getBooleanExtra("refresh", false)) {
            imageStore.refresh()
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // Blocks the calling thread until the primary directory stream emits its first value,
        // where null means none is configured.
        val hasImageDirectory = imageDirectoryStore.optionalPrimaryImageDirectory.toBlocking().first() != null

        if (versionStore.isUnsetVersion || !hasImageDirectory) {
            startActivity(Intent(this, UsbSetupWizardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        } else if (versionStore.isBelowVersion10_38) {
            startActivity(Intent(this, UpgradedActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        } else {
            showImageListFragment()
        }
    }

}
