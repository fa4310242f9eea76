/*
 * Builds a MainScreen over a temporary "first" folder and checks its image list against the
 * folder's files and the images table. The tests cover listing, delete, move to a second directory
 * and removing a row whose file is gone. screen() creates the files before the screen is built and
 * adds each one to imageStore afterwards. rows reads the list adapter's count, and waitFor polls
 * for asynchronous results.
 */
package com.rentanex.drivedroid.components.images

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import com.rentanex.drivedroid.MainScreen
import com.rentanex.drivedroid.MainScreen.Companion.dialog
import com.rentanex.drivedroid.MainScreen.Companion.pick
import com.rentanex.drivedroid.MainScreen.Companion.waitFor
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.paid.R.string
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The main screen's image list: rows from the image directory's files and the images table; delete, move, remove. */
@RunWith(RobolectricTestRunner::class)
class ImageListFragmentTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * lazy defers newFolder to the test body, because TemporaryFolder only creates its root when
     * the rule runs, after the class is built.
     */
    private val first by lazy { folder.newFolder("first") }

    /** The main screen over a directory holding the given files, each with its row in the images table. */
    private fun screen(vararg files: String): MainScreen {
        // createNewFile returning true confirms each file was new in the folder.
        files.forEach { assertTrue(File(first, it).createNewFile()) }
        val screen = MainScreen(first)
        // Each file name is passed as both of the first two arguments and blocked on, so the table
        // row exists before the test goes on.
        files.forEach { screen.fragment.imageStore.addImage(it, it, null, null).toBlocking().first() }
        return screen
    }

    private val MainScreen.rows
        get() = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    @Test
    fun aDirectoryWithTwoImageFilesShowsTwoRows() {
        val screen = screen("a.img", "b.img")

        screen.row(NormalViewHolder::class.java)
        assertEquals(2, screen.rows)
    }

    @Test
    fun deleteRemovesTheFileAndItsRow() {
        val screen = screen("a.img")

        screen.menu(string.image_menu_delete)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The delete completes asynchronously, so the count is polled before the file is checked.
        waitFor { screen.rows == 0 }
        assertFalse(File(first, "a.img").exists())
    }

    @Test
    fun moveTakesTheFileAndItsRowToTheOtherDirectory() {
        val screen = screen("a.img")
        val second = folder.newFolder("second")
        screen.activity.imageDirectoryStore.addImageDirectory("second", second.path, second.path, null).toBlocking().first()

        screen.menu(string.image_menu_move)
        pick("second")

        // The file must appear in second and leave first, and the row must then name second as its
        // directory.
        waitFor { File(second, "a.img").exists() }
        assertFalse(File(first, "a.img").exists())
        waitFor { (screen.row(NormalViewHolder::class.java) as NormalViewHolder).viewModel!!.base.image.imageDirectory.name == "second" }
        // The moved image keeps one row rather than gaining a second.
        assertEquals(1, screen.rows)
    }

    @Test
    fun aRowWhoseFileVanishedShowsAsMissingAndCanBeRemoved() {
        val screen = screen("a.img")
        screen.row(NormalViewHolder::class.java)

        // The file is deleted after the row has shown as normal, so the same entry must turn into
        // a NonExistingViewHolder.
        assertTrue(File(first, "a.img").delete())
        screen.row(NonExistingViewHolder::class.java).itemView.performLongClick()
        pick(screen.activity.getString(string.image_nonexisting_menu_remove))

        // Removing the missing entry takes its row out of the list.
        waitFor { screen.rows == 0 }
    }
}
