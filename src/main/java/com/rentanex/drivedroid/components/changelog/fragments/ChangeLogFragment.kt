/*
 * Shows changelog text in a TextView, loaded and formatted by ChangeLogStore from the sinceVersion
 * held in the fragment arguments. When showMore is set and sinceVersion is positive, it appends a
 * clickable "More ..." span. Tapping that span replaces the text with the output of the store's
 * version-less getChangeLog overload. createArguments writes the same two keys that the getters
 * read back.
 */
package com.rentanex.drivedroid.components.changelog.fragments

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.changelog.sources.ChangeLogStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R

class ChangeLogFragment : BaseFragment() {

    /**
     * If the arguments or the key are missing, this is 0, and 0 suppresses the "More ..." link.
     */
    val sinceVersion:Int
        get() = arguments?.getInt(sinceVersionKey) ?: 0

    /**
     * If the arguments or the key are missing, this defaults to true.
     */
    val showMore:Boolean
        get() = arguments?.getBoolean(showMoreKey, true) ?: true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.changelog_fragment_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Components.getActivityComponent(this).inject(this)

        val textView = view!!.findViewById<TextView>(R.id.textView)
        // Without LinkMovementMethod, taps would not reach the ClickableSpan added below.
        textView.movementMethod = LinkMovementMethod()

        val changeLog = ChangeLogStore.getChangeLog(context, sinceVersion)
        var formatted = ChangeLogStore.formatChangeLog(changeLog)

        // For example, sinceVersion 0 skips the link even when showMore is true.
        if (showMore && sinceVersion > 0) {
            // The offset is taken before appending, so the span covers exactly the eight
            // characters of "More ...".
            val start = formatted.length
            formatted.append("More ...")
            formatted.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View?) {
                    // The new text is formatted without a link, so after one tap the "More ..."
                    // entry disappears.
                    val changeLog = ChangeLogStore.getChangeLog(context)
                    val formatted = ChangeLogStore.formatChangeLog(changeLog)
                    val textView1 = view!!.findViewById<TextView>(R.id.textView)
                    textView1.setText(formatted, TextView.BufferType.SPANNABLE)
                }
            }, start, formatted.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // This is appended after the span is set, and SPAN_EXCLUSIVE_EXCLUSIVE keeps these
            // newlines outside the clickable range.
            formatted.append("\n\n")
        }

        textView.setText(formatted, TextView.BufferType.SPANNABLE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val sinceVersionKey = "sinceVersion"
        val showMoreKey = "showMore"

        fun createArguments(sinceVersion:Int, showMore:Boolean) : Bundle {
            val args = Bundle()
            args.putInt(sinceVersionKey, sinceVersion)
            args.putBoolean(showMoreKey, showMore)
            return args
        }
    }
}
