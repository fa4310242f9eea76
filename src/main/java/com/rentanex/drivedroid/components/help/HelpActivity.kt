/*
 * Shows the bundled help page in a full-screen WebView and jumps to an optional anchor named by
 * the intent's "section" extra. The Up button goes back to the main screen.
 */
package com.rentanex.drivedroid.components.help

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.MainActivity

class HelpActivity : BaseActivity() {
    lateinit var web: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        web = WebView(this)
        setContentView(web)

        showSection(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // An intent that reaches this existing activity loads again, so the page moves to the
        // newly requested section.
        showSection(intent)
    }

    fun showSection(intent: Intent) {
        var url = "file:///android_asset/help.html"

        val section = intent.getStringExtra("section")

        if (section != null) {
            url += "#" + section
        }

        web.loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Handle the Home/Up button
            android.R.id.home -> {
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // (this one included) are finished, so no second copy is stacked.
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
