/*
 * Lets the user add a repository or edit an existing one through RepositoryInfoStore. The long
 * extra "id" picks the mode: -1, or no extra, means add, and any other value loads that repository
 * in onCreate. Official repositories are shown with their marker, with read-only fields and no
 * Save item. Save writes the name and URL to the store and finishes with RESULT_OK, while the home
 * button finishes with RESULT_CANCELED.
 */
package com.rentanex.drivedroid.components.downloads.activities

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.components.downloads.sources.RepositoryInfoStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R

import javax.inject.Inject

class EditRepositoryActivity : BaseActivity() {

    lateinit var nameBox: TextView
    lateinit var urlBox: TextView
    lateinit var okItem: MenuItem
    /**
     * -1 marks add mode; any other value is the id of the repository being edited.
     */
    private var repositoryId: Long = 0
    /**
     * onCreateOptionsMenu runs after onCreate and reads this to decide whether Save is offered.
     */
    private var official: Boolean = false

    @Inject lateinit var repositoryInfoStore: RepositoryInfoStore


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Components.getActivityComponent(this).inject(this)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        window.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW)

        setContentView(R.layout.repositoryeditlayout)

        nameBox = findViewById(R.id.name) as TextView
        urlBox = findViewById(R.id.url) as TextView

        repositoryId = intent.getLongExtra("id", -1)

        if (repositoryId != -1L) {
            // Blocks the UI thread until the store emits; single() throws unless exactly one
            // repository comes back.
            val repository = repositoryInfoStore.getRepository(repositoryId).toBlocking().single()
            this.title = "Edit repository"
            official = repository.official
            nameBox.text = repository.name
            urlBox.text = repository.url
        } else {
            this.title = "Add repository"
            official = false
            nameBox.text = ""
            urlBox.text = ""
        }

        findViewById<View>(com.rentanex.drivedroid.R.id.official).visibility = when (official) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        nameBox.isEnabled = !official
        urlBox.isEnabled = !official
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!official) {
            // okItem is assigned only here, so it exists only for non-official repositories.
            okItem = menu.add("Save")
            okItem
                    .setIcon(R.drawable.ic_action_accept)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }


        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation drops any edits and reports cancellation to the caller.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return true
            }
        }

        if (item == okItem) {
            saveRepository()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun saveRepository() {
        val name = nameBox.text.toString()
        val url = urlBox.text.toString()

        // Both store calls block until they emit, and single() throws on failure, so RESULT_OK is
        // set only after the write has returned.
        if (repositoryId != -1L) {
            repositoryInfoStore.updateRepository(repositoryId, name, url).toBlocking().single()
        } else {
            repositoryInfoStore.addRepository(name, url, true).toBlocking().single()
        }

        setResult(Activity.RESULT_OK)
        finish()
    }
}
