/*
 * Fills the About preference screen from R.xml.aboutlayout. It sets the version and flavor
 * summaries from fixed values and makes the changelog entry open ChangeLogActivity.
 */
package com.rentanex.drivedroid.components.about

import android.content.Intent
import android.os.Bundle
import android.support.v7.preference.PreferenceFragmentCompat
import com.rentanex.drivedroid.components.changelog.activities.ChangeLogActivity
import com.rentanex.drivedroid.paid.R

class AboutFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.aboutlayout)

        val flavor = "paid"

        val version = "0.10.50"
        val versionCode = 105000

        val git = "60916924"
        // At most six characters are kept, so the summary reads "0.10.50-105000-609169".
        val shortGit = if (git.length > 6) git.substring(0, 6) else git

        findPreference("version").summary = "$version-$versionCode-$shortGit"
        // capitalize turns "paid" into "Paid".
        findPreference("flavor").summary = flavor.capitalize()

        findPreference("changelog").intent = Intent(activity, ChangeLogActivity::class.java)
    }
}
