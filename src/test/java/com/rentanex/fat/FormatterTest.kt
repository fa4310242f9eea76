/*
 * Checks the FAT formatter by formatting temporary image files through a FileChannelBlockDevice,
 * then reading raw boot-sector bytes and mounting the result with FatFileSystem. image() sizes the
 * file and runs one formatting call, bytes() and uint16() read little-endian boot-sector fields,
 * and assertFileRoundTrip writes a file on one mount and reads it back on a second, read-only
 * mount.
 */
package com.rentanex.fat

import de.waldheinz.fs.fat.FatFileSystem
import de.waldheinz.fs.fat.FatType
import de.waldheinz.fs.util.FileDisk
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer

class FormatterTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** A zero-filled (sparse) image of the given size, formatted by block. */
    private fun image(size: Long, format: (Formatter) -> Unit = { it.formatVolume() }): File {
        val file = folder.newFile()
        RandomAccessFile(file, "rw").use {
            // setLength grows the new file without writing data, so it reads as zeros until
            // formatted; the channel stays open only inside use.
            it.setLength(size)
            format(Formatter(FileChannelBlockDevice(it.channel)))
        }
        return file
    }

    private fun bytes(file: File, offset: Long, count: Int): ByteArray =
            RandomAccessFile(file, "r").use { raf -> ByteArray(count).also { raf.seek(offset); raf.readFully(it) } }

    private fun <T> mounted(file: File, readOnly: Boolean, block: (FatFileSystem) -> T): T {
        val disk = FileDisk(file, readOnly)
        try {
            return block(FatFileSystem.read(disk, readOnly))
        } finally {
            disk.close()
        }
    }

    /**
     * Little-endian 16-bit read: bytes 0x55 and 0xaa at offset 510 give 0xaa55.
     */
    private fun uint16(b: ByteArray, i: Int) = (b[i].toInt() and 0xff) or ((b[i + 1].toInt() and 0xff) shl 8)

    /** Writes a file into the volume, then reads it back from a fresh mount. */
    private fun assertFileRoundTrip(file: File, expectedType: FatType) {
        mounted(file, false) { fs ->
            assertEquals(expectedType, fs.fatType)
            fs.root.addFile("HELLO.TXT").file.write(0, ByteBuffer.wrap("hello".toByteArray()))
            // The writable mount is closed before the second mount opens, so the written data is
            // in the file when it is read back.
            fs.close()
        }
        mounted(file, true) { fs ->
            val content = ByteBuffer.allocate(5)
            fs.root.getEntry("HELLO.TXT").file.read(0, content)
            assertEquals("hello", String(content.array()))
        }
    }

    @Test
    fun smallestImageTheAppAllowsIsAUsableFat16Volume() {
        // 4 MiB is 8192 sectors: at or below 8400 sectors the cluster size was 0
        val file = image(4L * 1024 * 1024)
        val sector = bytes(file, 0, 512)
        // Byte 13 is sectors per cluster; at 8192 sectors it must be 1, not 0.
        assertEquals(1, sector[13].toInt())
        assertEquals(0xaa55, uint16(sector, 510))
        assertFileRoundTrip(file, FatType.FAT16)
    }

    @Test
    fun firstFatEntryOfEachFat16CopyCarriesTheMediaByte() {
        val file = image(16L * 1024 * 1024)
        val sector = bytes(file, 0, 512)
        // Boot-sector offsets: 21 is the media descriptor, 14 the reserved sector count, 22 the
        // FAT size in sectors and 16 the number of FATs, so copy i starts at sector reserved + i *
        // fatSize.
        val media = sector[21]
        val reserved = uint16(sector, 14)
        val fatSize = uint16(sector, 22)
        for (i in 0 until sector[16].toInt()) {
            val entry = bytes(file, (reserved + i * fatSize) * 512L, 4)
            // The first four bytes are FAT16 entries 0 and 1: the media byte followed by 0xff,
            // then 0xffff.
            assertArrayEquals(byteArrayOf(media, 0xff.toByte(), 0xff.toByte(), 0xff.toByte()), entry)
        }
    }

    @Test
    fun imageOf512MiBIsAUsableFat32VolumeWithBackupBootSector() {
        val file = image(512L * 1024 * 1024)
        // Sector 6 holds the FAT32 backup boot sector, so it must match sector 0 byte for byte.
        assertArrayEquals(bytes(file, 0, 512), bytes(file, 6 * 512L, 512))
        assertFileRoundTrip(file, FatType.FAT32)
    }

    @Test
    fun fat32BiosParameterBlockNamesTheNumberOfFatsWritten() {
        val file = image(512L * 1024 * 1024) { it.writeFat32(numFats = 1) }
        // Byte 16 is the FAT count, which must follow numFats = 1.
        assertEquals(1, bytes(file, 16, 1)[0].toInt())
    }
}
