/*
 * Shows the changelog in a text view. ChangeLogStore loads the changelog and formats it into
 * spannable text, and the close button finishes the activity.
 */
package com.rentanex.drivedroid.components.changelog.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.components.changelog.sources.ChangeLogStore
import com.rentanex.drivedroid.paid.R
import java.io.IOException

class ChangeLogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.changelog_activity_layout)

        setTitle(getString(R.string.changelog_title))

        // This id comes from the com.rentanex.drivedroid R class, while the layout and
        // strings come from the paid R.
        val tv = findViewById<View>(com.rentanex.drivedroid.R.id.changelog) as TextView

        // Loading and formatting both run inside this try. An IOException from either one replaces
        // the text with the parse-failure message, so the activity still opens.
        try {
            val changelog = ChangeLogStore.getChangeLog(this)
            tv.setText(ChangeLogStore.formatChangeLog(changelog), TextView.BufferType.SPANNABLE)
        } catch (e: IOException) {
            tv.setText(R.string.changelog_failedtoparse_message)
        }

        val closeButton = findViewById<View>(R.id.close) as Button
        // finish() closes this activity.
        closeButton.setOnClickListener { finish() }
    }
}
