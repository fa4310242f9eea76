/*
 * Hosts a three-step checksum wizard in one container: choosing a type, calculating, then showing
 * the result. Each step method creates a fragment, subscribes to its events, adds that
 * subscription to a shared CompositeSubscription, and swaps the fragment in; the events it handles
 * start the next step. fileName and filePath come from the launching intent and are passed through
 * every step. All subscriptions live until onDestroy releases them together.
 */
package com.rentanex.drivedroid.components.checksum.activities

import android.content.Intent
import android.os.Bundle
import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.checksum.data.ChecksumResult
import com.rentanex.drivedroid.components.checksum.data.ChecksumType
import com.rentanex.drivedroid.components.checksum.events.ChecksumFinishedEvent
import com.rentanex.drivedroid.components.checksum.events.ChecksumTypeClickEvent
import com.rentanex.drivedroid.components.checksum.events.ShareChecksumEvent
import com.rentanex.drivedroid.components.checksum.fragments.ChecksumCalculatingFragment
import com.rentanex.drivedroid.components.checksum.fragments.ChecksumResultFragment
import com.rentanex.drivedroid.components.checksum.fragments.ChecksumTypeListFragment
import com.rentanex.drivedroid.paid.R
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class ChecksumActivity() : BaseActivity() {

    /**
     * Subscriptions from earlier steps are never removed, so they stay active while later steps
     * run.
     */
    private val subscriptions = CompositeSubscription()

    companion object IntentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragments are not restored; the wizard starts again from the type list with fresh subscriptions.
        super.onCreate(null)

        setContentView(R.layout.wizardlayout)

        val extras = intent.extras
        // Both extras must be present: they flow into non-null String parameters, so a missing one
        // fails at the showChecksumTypeList call.
        val fileName = extras.getString("fileName")
        val filePath = extras.getString("filePath")

        showChecksumTypeList(fileName, filePath)
    }

    override fun onDestroy() {
        // Unsubscribing before super.onDestroy stops fragment events from driving a finished
        // activity.
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    /**
     * Detaches the current fragment, replaces it and adds the transaction to the back stack, so
     * Back returns to the previous step; the same fragment is returned so callers can chain.
     */
    fun <T : BaseFragment> showFragment(newFragment: T): T {
        val oldFragment = supportFragmentManager.findFragmentById(R.id.container)

        var fm = supportFragmentManager.beginTransaction()
        if (oldFragment != null) {
            fm = fm.detach(oldFragment)
        }
        fm.replace(R.id.container, newFragment).attach(newFragment).addToBackStack(null).commit()

        return newFragment
    }

    fun showChecksumTypeList(fileName: String, filePath: String): BaseFragment {
        val newFragment = ChecksumTypeListFragment()

        subscriptions.add(newFragment.events.subscribe { event ->
            when (event) {
                is ChecksumTypeClickEvent -> {
                    // The clicked item is the ChecksumType that the calculation step will use.
                    showChecksumCalculation(fileName, filePath, event.item)
                }
            }
        })

        val fragment = showFragment(newFragment)

        title = "Choose a checksum type"

        return fragment
    }

    fun showChecksumCalculation(fileName: String, filePath: String, checksumType: ChecksumType): BaseFragment {
        val newFragment = ChecksumCalculatingFragment.newInstance(checksumType, fileName, filePath)

        // observeOn moves handling onto the main thread, so the fragment transaction and title
        // change run there whichever thread emits the event.
        subscriptions.add(newFragment.events.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            when (event) {
                is ChecksumFinishedEvent -> {
                    showChecksumResult(fileName, filePath, event.result)
                }
            }
        })

        val fragment = showFragment(newFragment)
        title = "Calculating checksum"

        return fragment
    }

    fun showChecksumResult(fileName: String, filePath: String, checksumResult: ChecksumResult): BaseFragment {
        val newFragment = ChecksumResultFragment.newInstance(fileName, filePath, checksumResult.checksumType, checksumResult.checksum)

        // CloseEvent ends the wizard, while ShareChecksumEvent hands the checksum text to a share
        // chooser.
        subscriptions.add(newFragment.events.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            when (event) {
                is CloseEvent -> {
                    finish()
                }
                is ShareChecksumEvent -> {
                    shareText(event.checksum)
                }
            }
        })

        val fragment = showFragment(newFragment)
        title = "Checksum"

        return fragment
    }

    private fun shareText(text: String) {
        val sendIntent = Intent("android.intent.action.SEND")

        // Wrapping the plain-text send intent in a chooser lets the user pick the target app;
        // finish() then closes the wizard right after launching it.
        val builder = Intent.createChooser(sendIntent.setType("text/plain").putExtra("android.intent.extra.TEXT", text), "Share checksum")
        startActivity(builder)
        finish()
    }
}
