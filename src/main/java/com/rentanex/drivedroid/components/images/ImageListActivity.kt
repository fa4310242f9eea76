/*
 * Hosts the image list screen and turns local broadcasts from UsbService into user feedback.
 * onCreate injects dependencies, sets up the toolbar and registers one receiver for three actions,
 * and onDestroy unregisters it, so broadcasts are handled for the activity's whole life. A
 * hosted-image broadcast feeds a counter that may trigger a purchase nag. Each failure broadcast
 * shows a snackbar whose action opens a dialog with the broadcast's "message" text. The list
 * fragment is added only through showImageListFragment, at most once per activity instance.
 */
package com.rentanex.drivedroid.components.images

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.payment.activities.ImageHostCounter
import com.rentanex.drivedroid.components.payment.activities.ImageHostedAction
import com.rentanex.drivedroid.components.payment.activities.showNagDialog
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.usb.UsbService

import javax.inject.Inject

open class ImageListActivity : BaseActivity() {

    /**
     * Both injected fields are set in onCreate and read only by the receiver, which is registered
     * after injection.
     */
    @Inject lateinit var preferences: Preferences
    @Inject lateinit var imageHostCounter: ImageHostCounter

    lateinit var toolbar: Toolbar
    /**
     * Guards showImageListFragment so that repeat calls on the same instance do not run another
     * fragment transaction.
     */
    private var fragmentAdded: Boolean = false

    lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * The receiver is held in one field so the object registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) {
                return
            }

            val action = intent.action

            // Only the three actions added to the filter arrive here; any other action would fall
            // through with no effect.
            when(action) {
                UsbService.imageHostedAction -> {
                    // Every hosted broadcast is counted. Only the SHOW_PAID result logs the
                    // "show_buy_nag" event and shows the nag dialog; any other result does
                    // nothing.
                    val action = imageHostCounter.countImageHosted()

                    when(action) {
                        ImageHostedAction.SHOW_PAID -> {
                            Answers.getInstance().logCustom(CustomEvent("show_buy_nag"))
                            showNagDialog(preferences)
                        }
                        else -> { }
                    }
                }
                UsbService.imageHostingFailedAction -> {
                    // The message is read when the broadcast arrives, so the dialog opened later
                    // by the snackbar action shows this broadcast's text.
                    val message = intent.extras.getString("message")

                    // The snackbar is anchored to the coordinator layout taken from the base R
                    // class, while its texts come from the paid R class.
                    Snackbar.make(findViewById(com.rentanex.drivedroid.R.id.coordinatorLayout), R.string.imagelist_snackbar_message_failed_to_host, Snackbar.LENGTH_LONG).setAction(R.string.more_info, object : View.OnClickListener {

                        override fun onClick(view: View) {
                            MaterialDialog.Builder(this@ImageListActivity.context)
                                    .title(R.string.imagelist_snackbar_message_failed_to_host)
                                    .content(message)
                                    .positiveText(R.string.close)
                                    .show()
                        }
                    }).show()
                }
                // Same pattern as hosting failure, with the restore-failure title.
                UsbService.restoreFailedAction -> {
                    val message = intent.extras.getString("message")

                    Snackbar.make(findViewById(com.rentanex.drivedroid.R.id.coordinatorLayout), R.string.imagelist_snackbar_message_failed_to_restore, Snackbar.LENGTH_LONG).setAction(R.string.more_info, object : View.OnClickListener {

                        override fun onClick(view: View) {
                            MaterialDialog.Builder(this@ImageListActivity.context)
                                    .title(R.string.imagelist_snackbar_message_failed_to_restore)
                                    .content(message)
                                    .positiveText(R.string.close)
                                    .show()
                        }
                    }).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById so the toolbar lookup below finds its view.
        setContentView(R.layout.imagelist_activity_layout)

        // Injection runs before the receiver is registered, because the receiver reads both
        // injected fields.
        Components.getActivityComponent(this).inject(this)

        toolbar = findViewById(R.id.toolbar) as Toolbar

        setupToolbar(toolbar)

        localBroadcastManager = LocalBroadcastManager.getInstance(context)

        val intentFilter = IntentFilter()

        intentFilter.addAction(UsbService.imageHostedAction)
        intentFilter.addAction(UsbService.imageHostingFailedAction)
        intentFilter.addAction(UsbService.restoreFailedAction)

        // Registration lasts until onDestroy, so broadcasts are also handled while the activity is
        // stopped.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
    }

    fun showImageListFragment() {
        if (fragmentAdded)
            return

        supportFragmentManager.beginTransaction()
                .replace(com.rentanex.drivedroid.R.id.imagelist_fragment, ImageListFragment())
                .commit()

        fragmentAdded = true
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }
}
