package com.rentanex.drivedroid.components.about

import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.paid.R

/**
 * Shows the version, flavour and change log link of AboutFragment below a toolbar.
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preference_activity_layout)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "About"

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, AboutFragment())
                    .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
