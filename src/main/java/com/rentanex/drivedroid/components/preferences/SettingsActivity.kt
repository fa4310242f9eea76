/*
 * Hosts the settings screens. onCreate sets up the toolbar as the action bar and places a
 * SettingsFragment in the container. Each nested PreferenceScreen opened from a fragment is shown
 * as a new SettingsFragment rooted at that screen's key. That fragment is pushed on the back
 * stack, so Back returns to the parent screen.
 */
package com.rentanex.drivedroid.components.preferences

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.preference.PreferenceFragmentCompat
import android.support.v7.preference.PreferenceScreen
import android.support.v7.widget.Toolbar
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R

class SettingsActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preference_activity_layout)

        val component = Components.getActivityComponent(this)
        component.inject(this)

        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The transaction is skipped on recreation, so a fresh instance does not replace the
        // restored fragment and its state is kept.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            var fragment: Fragment? = fragmentManager.findFragmentByTag(SettingsFragment.TAG)
            if (fragment == null) {
                fragment = SettingsFragment()
            }

            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(com.rentanex.drivedroid.R.id.fragment_container, fragment, SettingsFragment.TAG)
            fragmentTransaction.commit()
        } // else the fragment was recreated by android
    }

    override fun onPreferenceStartScreen(preferenceFragmentCompat: PreferenceFragmentCompat, preferenceScreen: PreferenceScreen): Boolean {
        // show the nested preference screen in a new fragment
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val f = SettingsFragment()

        val args = Bundle()
        // PreferenceFragmentCompat reads this argument to pick its root, so the new fragment shows
        // the tapped screen instead of the top-level preferences.
        args.putString("android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", preferenceScreen.key)
        f.arguments = args

        fragmentTransaction.replace(com.rentanex.drivedroid.R.id.fragment_container, f, preferenceScreen.key)
        // Naming the back stack entry with the screen key links each nested level to the screen
        // that opened it.
        fragmentTransaction.addToBackStack(preferenceScreen.key)
        fragmentTransaction.commit()
        // Returning true tells the calling fragment that the screen change has been handled here.
        return true
    }

    /**
     * This field is assigned in onCreate, and reading it before then throws.
     */
    protected lateinit var toolbar: Toolbar
}
