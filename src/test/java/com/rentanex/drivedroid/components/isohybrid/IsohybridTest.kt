package com.rentanex.drivedroid.components.isohybrid

import com.rentanex.drivedroid.MainScreen
import com.rentanex.drivedroid.MainScreen.Companion.dialog
import com.rentanex.drivedroid.MainScreen.Companion.message
import com.rentanex.drivedroid.MainScreen.Companion.waitFor
import com.rentanex.drivedroid.paid.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The isohybrid entry of the image's context menu runs the isohybrid program packed into the assets. */
@RunWith(RobolectricTestRunner::class)
class IsohybridTest {
    @get:Rule val folder = TemporaryFolder()

    /** Runs isohybrid on a file with the given bytes from the context menu; returns the result dialog's text. */
    private fun isohybrid(bytes: ByteArray, file: File): String {
        file.writeBytes(bytes)
        val screen = MainScreen(file.parentFile)
        screen.menu(R.string.image_menu_isohybrid)
        waitFor { message(dialog()).isNotEmpty() }
        return message(dialog())
    }

    /** The smallest ISO 9660 image with an El Torito boot record: descriptors at sectors 16-18, catalog at 19, boot image at 20. */
    private fun elToritoIso(): ByteArray {
        val iso = ByteBuffer.allocate(21 * 2048).order(ByteOrder.LITTLE_ENDIAN)
        fun descriptor(sector: Int, type: Int): ByteBuffer {
            iso.position(sector * 2048)
            return iso.put(type.toByte()).put("CD001".toByteArray()).put(1)
        }
        descriptor(16, 1)
        descriptor(17, 0).put("EL TORITO SPECIFICATION".toByteArray()).putInt(17 * 2048 + 0x47, 19)
        descriptor(18, 255)
        // Validation entry: header 1, key 55 AA, and a checksum word that makes the 16 words sum to 0.
        iso.put(19 * 2048, 1).putShort(19 * 2048 + 28, (0x10000 - 0xaa55 - 1).toShort()).putShort(19 * 2048 + 30, 0xaa55.toShort())
        // Default entry: bootable, 4 virtual sectors loaded from sector 20.
        iso.put(19 * 2048 + 32, 0x88.toByte()).putShort(19 * 2048 + 38, 4).putInt(19 * 2048 + 40, 20)
        return iso.array()
    }

    @Test
    fun anElToritoIsoGetsABootablePartitionTableOverTheWholeImage() {
        val file = File(folder.newFolder("images"), "boot.iso")
        val text = isohybrid(elToritoIso(), file)

        assertTrue(text, text.startsWith("Image successfully converted"))
        assertEquals(1024L * 1024, file.length())
        val mbr = ByteBuffer.wrap(file.readBytes(), 0, 512).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(20 * 4, mbr.getInt(432))
        assertEquals(0xaa55.toShort(), mbr.getShort(510))
        assertEquals(0x80.toByte(), mbr.get(446))
        assertEquals(0x17.toByte(), mbr.get(450))
        assertEquals(0, mbr.getInt(454))
        assertEquals(2048, mbr.getInt(458))
    }

    @Test
    fun aPlainFileIsRefusedAndLeftAsItWas() {
        val file = File(folder.newFolder("images"), "plain.img")
        val bytes = ByteArray(64 * 1024) { it.toByte() }
        val text = isohybrid(bytes, file)

        assertTrue(text, text.startsWith("Could not convert the file using isohybrid"))
        assertArrayEquals(bytes, file.readBytes())
    }
}
