/*
 * Opens ImageDirectoryListActivity under Robolectric and adds the public Downloads folder through
 * the add button and the MaterialDialog folder chooser. It then checks the stored directories, the
 * rows and which one is primary. The @Before grants storage permissions and puts external storage
 * at the parent of Downloads before the activity is built. directories() reads the store's current
 * list, and waitFor polls for results that arrive asynchronously.
 */
package com.rentanex.drivedroid.components.imagedirectories

import android.Manifest
import android.os.Environment
import android.support.v7.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rentanex.drivedroid.MainScreen.Companion.waitFor
import com.rentanex.drivedroid.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The image directories screen: adding through the folder chooser, marking primary, refusing a second add. */
@RunWith(RobolectricTestRunner::class)
class ImageDirectoryListTest {
    private lateinit var fragment: ImageDirectoryListFragment
    private lateinit var list: RecyclerView
    private val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    @Before
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The folder must exist on disk before the chooser opens in it.
        downloads.mkdirs()
        // As on a phone, the public folders lie under the external storage (which the root search looks through).
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile.toPath())
        // setup() takes the activity through create, start and resume, so the fragment and its
        // view exist for the lookups below.
        val activity = Robolectric.buildActivity(ImageDirectoryListActivity::class.java).setup().get()
        fragment = activity.supportFragmentManager.findFragmentById(R.id.imagedirectory_fragment) as ImageDirectoryListFragment
        list = fragment.view!!.findViewById(R.id.recyclerView)
    }

    /**
     * toBlocking().first() returns the first list the store emits, read at the moment of the call.
     */
    private fun directories() = fragment.imageDirectoryStore.imageDirectories.toBlocking().first()

    /** The add button, then the chooser's choose button on the folder it opens in (Downloads). */
    private fun addDownloads() {
        fragment.view!!.findViewById<android.view.View>(R.id.fab).performClick()
        // (not the progress dialog of an earlier add, which has no buttons)
        waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { it.isShowing }?.getActionButton(DialogAction.POSITIVE)?.isShown == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
    }

    @Test
    fun aSecondDirectoryCanBeAddedAndMarkedPrimary() {
        // first is created beside Downloads and added straight to the store, so Downloads is added
        // second.
        val first = File(downloads.parentFile, "first").apply { mkdirs() }
        fragment.imageDirectoryStore.addImageDirectory("first", first.path, first.path, null).toBlocking().first()

        addDownloads()
        waitFor { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // single throws unless exactly one of the two rows is not primary, which is the row the
        // chooser added.
        val row = (0..1).map { list.findViewHolderForAdapterPosition(it) as ImageDirectoryViewHolder }.single { !it.item.primary }
        assertEquals(downloads.path, row.item.physicalUserPath)
        // Both sides are made canonical, so differing forms of the same path still compare equal.
        assertEquals(downloads.canonicalPath, File(row.item.physicalRootPath).canonicalPath)

        row.itemView.findViewById<android.view.View>(R.id.radioButton).performClick()
        // Polls until exactly one stored directory is primary and it is the Downloads one.
        waitFor { directories().single { it.primary }.id == row.item.id }
    }

    @Test
    fun addingTheSameDirectoryTwiceIsRefused() {
        addDownloads()
        waitFor { directories().size == 1 }

        addDownloads()
        // The second add of Downloads ends with this toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "This image directory was already added." }
        // The refused add leaves the store at one directory.
        assertEquals(1, directories().size)
    }
}
