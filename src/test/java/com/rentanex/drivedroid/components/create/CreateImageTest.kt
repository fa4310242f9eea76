/*
 * Drives blank-image creation from the main screen's menu through ImageCreateActivity to the file
 * on disk. form() builds the main screen over a new image folder and fills the form; it sets
 * directory and screen, which create() and the checks rely on, so it comes first in each test.
 * create() taps OK and waits until the creation state has shown tasks and then none again. The
 * tests then inspect the written FAT16 volume or, when the target file cannot be written, the
 * failure notification.
 */
package com.rentanex.drivedroid.components.create

import android.app.NotificationManager
import android.content.Context
import com.rentanex.drivedroid.MainScreen
import com.rentanex.drivedroid.MainScreen.Companion.waitFor
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.io.FileSizeUnit
import de.waldheinz.fs.fat.FatFileSystem
import de.waldheinz.fs.fat.FatType
import de.waldheinz.fs.util.FileDisk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

/** Create a blank image: the main screen's menu, the form, CreateImageService, the FAT formatter. */
@RunWith(RobolectricTestRunner::class)
class CreateImageTest {
    @get:Rule val folder = TemporaryFolder()

    private lateinit var directory: File
    private lateinit var screen: MainScreen

    /** Opens the form from the main screen's menu and fills it in. */
    private fun form(name: String, megabytes: Int): ImageCreateActivity {
        // TemporaryFolder.newFolder fails if the folder already exists, so form() can run only
        // once per test.
        directory = folder.newFolder("images")
        screen = MainScreen(directory)
        screen.fragment.onOptionsItemSelected(RoboMenuItem(R.id.createimage))
        // The menu item only records the start intent; the form is built from that intent by hand.
        val form = Robolectric.buildActivity(ImageCreateActivity::class.java, shadowOf(screen.activity).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        form.filenameBox.text = name
        form.sizeBox.text = megabytes.toString()
        // Both selections are spinner positions: the index of MEGABYTE in ALL_UNITS and the FAT
        // enum ordinal. They pick the intended entries only while each spinner lists its items in
        // that order.
        form.sizeUnitBox.setSelection(FileSizeUnit.ALL_UNITS.indexOf(FileSizeUnit.MEGABYTE))
        form.filesystemTypeBox.setSelection(FileSystemFormat.FAT.ordinal)
        return form
    }

    /** Taps Create and waits until the service has run the task to its end. */
    private fun create(form: ImageCreateActivity) {
        val tasks = mutableListOf<Int>()
        // Records the task count on each emission of the creation state. Subscribing before OK is
        // tapped means the first nonzero count cannot be missed.
        screen.fragment.createImageStore.imageCreationState.subscribe { tasks.add(it.size) }
        form.onOptionsItemSelected(form.okItem)
        // Done means the form has finished and a count above zero was later followed by a zero.
        // Counts 0, 1, 0 pass; 0, 1 do not; only zeros never pass, because no task was seen.
        waitFor { form.isFinishing && tasks.indexOfFirst { it > 0 }.let { it >= 0 && tasks.drop(it).contains(0) } }
    }

    @Test
    fun aFatImageFromTheFormIsAFat16VolumeInThePrimaryDirectory() {
        val form = form("blank", 8)
        create(form)

        val image = File(directory, "blank.img")
        // 8 in the form's megabyte unit is 8 * 1024 * 1024 = 8388608 bytes.
        assertEquals(8L * 1024 * 1024, image.length())
        val disk = FileDisk(image, true)
        try {
            // The disk is opened read-only. The FAT type is decided by the volume's size, and an 8
            // MiB volume is expected to read back as FAT16.
            assertEquals(FatType.FAT16, FatFileSystem.read(disk, true).fatType)
        } finally {
            disk.close()
        }
    }

    @Test
    fun aSizeTooSmallIsRefusedByTheFormAndOneTooLargeForTheFreeSpaceByTheService() {
        val form = form("blank", 1)
        form.onOptionsItemSelected(form.okItem)
        // A 1 MB size is refused by the form itself: the error appears on the size box and the
        // form stays open, before any service is involved.
        assertEquals(form.getString(R.string.image_create_error_minimum_filesize), form.sizeBox.error.toString())
        assertFalse(form.isFinishing)

        // A device with no free space at all: every write to it fails with ENOSPC.
        Files.createSymbolicLink(Paths.get(directory.path, "blank.img"), Paths.get("/dev/full"))
        // The same form is resubmitted with a valid size, so this time the refusal has to come
        // from the service writing to the symlinked target.
        form.sizeBox.text = "8"
        create(form)

        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val failure = shadowOf(notifications).getNotification(199)
        assertNotNull(failure)
        assertEquals("Error while allocating file", failure.extras.getString("android.text"))
        // After the failure the symlink is still in place, so it was neither removed nor replaced.
        assertTrue(Files.isSymbolicLink(Paths.get(directory.path, "blank.img")))
    }
}
