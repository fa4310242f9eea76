/*
 * Exercises resizing an image file end to end under Robolectric. A click on the context menu entry
 * records an intent, and the test builds ImageResizeActivity from it, fills the form and presses
 * OK; it then polls the file's length. Each test starts with a 4 MiB a.img in a fresh temporary
 * images folder and a MainScreen over that folder. The cases are growing, a new intent naming
 * another file, an empty size, and cancelling from the resizing row.
 */
package com.rentanex.drivedroid.components.resize

import android.content.DialogInterface
import android.content.Intent
import com.rentanex.drivedroid.MainScreen
import com.rentanex.drivedroid.MainScreen.Companion.dialog
import com.rentanex.drivedroid.MainScreen.Companion.waitFor
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.components.images.NormalViewHolder
import com.rentanex.drivedroid.components.images.ResizingViewHolder
import com.rentanex.drivedroid.components.resize.activities.ImageResizeActivity
import com.rentanex.drivedroid.components.resize.activities.ImageResizeActivityKt
import com.rentanex.drivedroid.components.resize.fragments.ImageResizeFragment
import com.rentanex.drivedroid.system.io.FileSizeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.RandomAccessFile

/** Resize an image: the context menu, ImageResizeActivity, ResizeImageService; the resizing row cancels it. */
@RunWith(RobolectricTestRunner::class)
class ResizeImageTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * Bytes in a mebibyte; the expected lengths are multiples of it.
     */
    private val mib = 1024L * 1024

    private fun start(): Pair<MainScreen, File> {
        val directory = folder.newFolder("images")
        val image = File(directory, "a.img")
        // setLength extends the new empty file to 4 MiB without writing data.
        RandomAccessFile(image, "rw").use { it.setLength(4 * mib) }
        return Pair(MainScreen(directory), image)
    }

    /** Opens the resize screen from the context menu, or a new intent naming fileName to it, and asks for the new size. */
    private fun resize(screen: MainScreen, megabytes: String, fileName: String? = null): ImageResizeActivity {
        screen.menu(R.string.image_menu_resize)
        // The menu entry only records the start of the resize screen, so the test builds that
        // activity itself from the recorded intent.
        val intent = shadowOf(screen.activity).nextStartedActivity
        val controller = Robolectric.buildActivity(ImageResizeActivity::class.java, intent).setup()
        // Delivered after setup, with a copy of the first intent whose path extra names fileName,
        // so the activity must switch to that image.
        if (fileName != null) controller.newIntent(Intent(intent).putExtra(ImageResizeActivityKt.getPathKey(), fileName))
        val activity = controller.get()
        // Lets the fragment transaction run, so the form is in R.id.container before it is looked
        // up.
        ShadowLooper.idleMainLooper()
        val form = activity.supportFragmentManager.findFragmentById(R.id.container) as ImageResizeFragment
        form.newSizeView.setText(megabytes)
        // Picks megabytes by its index in FileSizeUnit.ALL_UNITS; the asserts against mib show the
        // unit counts 1024 * 1024 bytes.
        form.newSizeUnitView.setSelection(FileSizeUnit.ALL_UNITS.indexOf(FileSizeUnit.MEGABYTE))
        // Presses OK by calling the fragment's menu handler directly with its ok item.
        form.onOptionsItemSelected(form.okItem)
        return activity
    }

    // Shrinking goes through android.system.Os.ftruncate, which Robolectric does not carry out.
    @Test
    fun aResizeGrowsTheFile() {
        val (screen, image) = start()

        resize(screen, "6")
        // The new length appears some time after OK, so waitFor polls until the file reaches 6
        // MiB.
        waitFor { image.length() == 6 * mib }
    }

    @Test
    fun aNewIntentResizesTheImageItNames() {
        val (screen, image) = start()
        val other = File(image.parentFile, "b.img")
        RandomAccessFile(other, "rw").use { it.setLength(4 * mib) }

        resize(screen, "6", other.name)
        waitFor { other.length() == 6 * mib }
        // The image named by the first intent keeps its 4 MiB.
        assertEquals(4 * mib, image.length())
    }

    @Test
    fun anEmptySizeResizesNothing() {
        val (screen, image) = start()

        // With an empty size the activity is not finishing, so the form stays open and the file
        // keeps 4 MiB.
        assertFalse(resize(screen, "").isFinishing)
        assertEquals(4 * mib, image.length())
    }

    @Test
    fun clickingTheResizingRowCancelsTheResize() {
        val (screen, image) = start()
        // 2048 MB is far above 4 MiB, so the resizing row is still showing when the test clicks
        // it.
        resize(screen, "2048")

        screen.row(ResizingViewHolder::class.java).itemView.performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the confirmed cancel, the image shows as a normal row again.
        screen.row(NormalViewHolder::class.java)

        // If the length is the same before and after a 300 ms pause, growing has stopped; being
        // below 2048 MiB shows it stopped before the target.
        val length = image.length()
        Thread.sleep(300)
        assertEquals(length, image.length())
        assertTrue(length < 2048 * mib)
    }
}
