/*
 * Shows the last wizard screen, with setup notes chosen by the stored boot mode and rendered from
 * HTML. The close button posts a close event. The confirm button posts a log event and then a
 * support event carrying a prefilled success report.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.support.SupportIntentBuilder
import com.rentanex.drivedroid.components.wizard.events.LogEvent
import com.rentanex.drivedroid.components.wizard.events.SupportEvent
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.ui.HtmlTagHandler
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.wizardfinallayout.*

class FinalFragment : BaseFragment() {
    // The view is inflated without attaching to the container, because the fragment manager
    // attaches it.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wizardfinallayout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val preferences = Preferences(context)

        // Order matters here: if both USB CD-ROM and CD-ROM modes report true, the USB CD-ROM
        // notes win. If neither is set, the plain USB notes are used.
        val notesRes = when {
            preferences.isUsbCdromMode() -> R.string.wizard_final_notes_usbcdrom
            preferences.isCdromMode() -> R.string.wizard_final_notes_cdrom
            else -> R.string.wizard_final_notes_usb
        }

        // With no image getter, images are not loaded. The tag handler receives tags the standard
        // parser does not handle.
        val notesHtml = Html.fromHtml(getString(notesRes), null, HtmlTagHandler())
        notes.setText(notesHtml, TextView.BufferType.SPANNABLE)

        // Each subscription is tied to the fragment lifecycle, so clicks stop being delivered once
        // it ends.
        close.clicks()
                .bindToLifecycle(this)
                .subscribe { postEvent(CloseEvent()) }

        confirm.clicks()
                .bindToLifecycle(this)
                .subscribe {
                    // The log event is posted before the support event for each confirm click.
                    postEvent(LogEvent("confirm"))

                    postEvent(SupportEvent(SupportIntentBuilder()
                            .addField("Description", "My PC boots correctly using DriveDroid on my Android device.")
                            .addBlankField("Additional information")))
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
