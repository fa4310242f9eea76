/*
 * Stateless helpers for seeding, joining strings, parsing numbers, resolving URLs and running a
 * bundled isohybrid binary. runIsohybrid calls copyAssetToFile to install the binary in the app's
 * files directory on first use, and later calls reuse that copy.
 */
package com.rentanex.drivedroid.common

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.MalformedURLException
import java.net.URL

object Utils {

    /*-------------------------------------------------------------------}
    |  Random                                                              |
    {-------------------------------------------------------------------*/

    fun currentTimeSeed(): Int {
        // The clock is cut to an Int and made non-negative, and then only its low 16 bits are
        // kept, so the seed always falls between 0 and 65535.
        return Math.abs(System.currentTimeMillis().toInt()) and 0xFFFF
    }

    /*-------------------------------------------------------------------}
    |  Join                                                                |
    {-------------------------------------------------------------------*/

    fun join(iter: Iterable<String>, delimiter: String): String {
        val builder = StringBuilder()
        // This starts empty and becomes the delimiter after the first token, so delimiters appear
        // only between tokens: [a, b, c] joined with "," gives "a,b,c", and an empty iterable
        // gives an empty string.
        var current = ""
        for (token in iter) {
            builder.append(current)
            builder.append(token)
            current = delimiter
        }
        return builder.toString()
    }

    /*-------------------------------------------------------------------}
    |  Long                                                                |
    {-------------------------------------------------------------------*/

    fun parseLongOrZero(string: String): Long {
        // Text that toLong rejects, such as "12x" or a number beyond the Long range, yields 0
        // instead of throwing.
        return try {
            string.toLong()
        } catch (e: NumberFormatException) {
            0
        }
    }

    /*-------------------------------------------------------------------}
    |  URL                                                                |
    {-------------------------------------------------------------------*/

    @Throws(MalformedURLException::class)
    fun resolveUrl(base: String, relative: String?): String {
        return resolveUrl(URL(base), relative)
    }

    /**
     * Resolution follows java.net.URL rules: a bare file name replaces the last path segment of
     * base, and a full URL in relative replaces base entirely.
     */
    @Throws(MalformedURLException::class)
    fun resolveUrl(base: URL, relative: String?): String {
        return URL(base, relative).toString()
    }

    /*-------------------------------------------------------------------}
    |  Asset                                                              |
    {-------------------------------------------------------------------*/

    @Throws(IOException::class)
    fun copyAssetToFile(context: Context, assetName: String, destination: File) {
        val input = context.assets.open(assetName)
        input.use {
            val output = RandomAccessFile(destination, "rw")
            output.use {
                val buffer = ByteArray(4*1024)
                var read: Int = input.read(buffer)
                while (read > 0) {
                    output.write(buffer, 0, read)
                    read = input.read(buffer)
                }
                // The destination is padded to at least 4 MiB (4194304 bytes): a 1 MiB asset
                // leaves a 4 MiB file, and a larger asset keeps its own length.
                val minimalSize = 4L*1024*1024
                if (output.length() < minimalSize) {
                    output.setLength(minimalSize)
                }
            }
        }
    }

    @Throws(IOException::class, InterruptedException::class, InvalidFileFormatException::class)
    fun runIsohybrid(context: Context, image: String) {
        val files = context.filesDir
        files.mkdirs()
        val binary = File(files, "isohybrid")
        // The binary is written to a temporary file, made executable for its owner only, then
        // renamed into place, so the final name exists only after every step succeeds; if any step
        // fails, IOException is thrown.
        if (!binary.exists()) {
            val temp = File(files, "isohybrid.tmp")
            temp.delete()
            copyAssetToFile(context, "isohybrid", temp)
            if (!temp.setExecutable(true, true) || !temp.renameTo(binary))
                throw IOException("Cannot install isohybrid")
        }
        val process = ProcessBuilder(binary.absolutePath, image).redirectErrorStream(true).start()
        try {
            // The process gets no input. Its combined output is read and discarded so it cannot
            // block on a full pipe, and a nonzero exit code is reported as
            // InvalidFileFormatException.
            process.outputStream.close()
            process.inputStream.use {
                val buffer = ByteArray(4*1024)
                while (it.read(buffer) >= 0) {
                }
            }
            if (process.waitFor() != 0)
                throw InvalidFileFormatException()
        } finally {
            process.destroy()
        }
    }
}
