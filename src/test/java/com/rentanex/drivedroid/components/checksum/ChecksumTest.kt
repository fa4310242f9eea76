/*
 * Runs the checksum item of an image's context menu end to end. A 100000-byte file of seeded
 * random bytes is listed on the main screen, and SHA256 is picked from the type dialog. The digest
 * the dialog shows is compared with MessageDigest's, and the positive button must start a chooser
 * whose wrapped intent carries the same text.
 */
package com.rentanex.drivedroid.components.checksum

import android.content.DialogInterface
import android.content.Intent
import com.rentanex.drivedroid.MainScreen
import com.rentanex.drivedroid.MainScreen.Companion.dialog
import com.rentanex.drivedroid.MainScreen.Companion.message
import com.rentanex.drivedroid.MainScreen.Companion.pick
import com.rentanex.drivedroid.MainScreen.Companion.waitFor
import com.rentanex.drivedroid.paid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Random

/** The checksum entry of the image's context menu: type dialog, calculation, result, Share. */
@RunWith(RobolectricTestRunner::class)
class ChecksumTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun theChecksumShownAndSharedIsMessageDigestsOverTheFile() {
        val directory = folder.newFolder("images")
        // Seed 1 gives the same bytes on every run, so a failure repeats.
        val bytes = ByteArray(100000).also { Random(1).nextBytes(it) }
        File(directory, "a.img").writeBytes(bytes)
        val screen = MainScreen(directory)

        screen.menu(R.string.image_menu_checksum)
        pick("SHA256")
        // A SHA-256 digest is 32 bytes, which is 64 hex characters. Waiting for that length waits
        // until the result has replaced whatever the dialog showed while calculating.
        waitFor { message(dialog()).length == 64 }

        // %064x pads with leading zeros that BigInteger would drop; a digest beginning with byte
        // 0x0a still gives 64 characters, starting "0a". Signum 1 keeps the value positive.
        val expected = String.format("%064x", BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)))
        assertEquals(expected, message(dialog()))
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(screen.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(screen.activity).nextStartedActivity
        // The chooser wraps the share intent in EXTRA_INTENT, so the text is read from that inner
        // intent.
        assertEquals(expected, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
