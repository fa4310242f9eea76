/*
 * Resizes file-system entries. Shrinking goes through resizeEntry. On Lollipop and later it calls
 * Os.ftruncate. On older releases it finds a java.io.File, either directly for PhysicalFileSystem
 * or through the duplicated descriptor's /proc/self/fd link, and calls setLength. Growing appends
 * zero-filled 1 MiB blocks through a FileChannel, reports progress in thousandths and stops early
 * once isCancelled returns true. An IOException caused by EFBIG is rethrown as
 * FileTooBigException.
 */
package com.rentanex.drivedroid.system.io

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.rentanex.drivedroid.filesystem.PhysicalFileSystem
import com.rentanex.filesystem.FileSystemEntry
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * The stream must be a FileOutputStream, or the cast throws ClassCastException. The same holds for
 * getFileDescriptor.
 */
fun OutputStream.getFileChannel(): FileChannel {
    return (this as FileOutputStream).channel
}

fun OutputStream.getFileDescriptor(): FileDescriptor {
    return (this as FileOutputStream).fd
}

fun FileSystemEntry.resizeEntry(newSize: Long) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        resizeByFile(newSize)
    } else {
        resizeWithOs(newSize);
    }
}

private fun FileSystemEntry.resizeByFile(newSize: Long) {

    val system = fileSystem;

    val file = if (system is PhysicalFileSystem) {
        system.toFile(path)
    } else {
        // The stream is closed after the dup. The duplicate keeps the file open while its /proc
        // link is resolved to a real path.
        val descriptor = this.appendStream().use { ParcelFileDescriptor.dup(it.getFileDescriptor()) }
        descriptor.use { File("/proc/self/fd/" + it.fd).canonicalFile }
    }

    RandomAccessFile(file, "rw").use { it.setLength(newSize) }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
private fun FileSystemEntry.resizeWithOs(newSize: Long) {
    appendStream().use { Os.ftruncate(it.getFileDescriptor(), newSize) }
}

fun FileSystemEntry.resizeWithProgress(newSize: Long, publishProgress: (percentage: Int) -> Unit, isCancelled: () -> Boolean) {
    val currentSize = this.size();
    try {
        // Equal sizes take the extend path, which writes nothing because zero bytes remain.
        if (newSize < currentSize) {
            resizeEntry(newSize);
        } else {
            appendStream().use { it.getFileChannel().extendWithProgress(newSize, publishProgress, isCancelled) }
        }
    } catch (ex: IOException) {
        if (ex.isFileTooBig()) {
            throw FileTooBigException(ex)
        } else {
            throw ex
        }
    }
}

private fun IOException.isFileTooBig(): Boolean {
    val cause = this.cause
    // ErrnoException exists only from Lollipop on, so on older releases no IOException is mapped.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cause is ErrnoException && cause.errno == OsConstants.EFBIG;
}

private fun FileChannel.extendWithProgress(newSize: Long, publishProgress: (percentage: Int) -> Unit, isCancelled: () -> Boolean) {
    var startSize = this.size()

    val bufferSize = 1024 * 1024

    val zeroBuffer = ByteBuffer.allocate(bufferSize);

    val zero = ByteArray(bufferSize)
    for (i in zero.indices) {
        zero.set(i, 0)
    }

    zeroBuffer.put(zero);
    zeroBuffer.position(0);

    // Writing starts at the current end, so existing bytes are kept.
    this.position(startSize)

    // currentPosition counts the bytes still to write, not a file offset.
    var currentPosition = newSize - startSize;
    var progressLastPublished = System.currentTimeMillis();
    var publishIn = currentPosition;
    while (currentPosition > 0 && !isCancelled()) {
        // never write past the requested size
        zeroBuffer.limit(minOf(currentPosition, bufferSize.toLong()).toInt())
        this.write(zeroBuffer);
        currentPosition -= zeroBuffer.position();
        zeroBuffer.position(0);

        if (currentPosition < publishIn) {
            // Progress is the share of newSize already present, in thousandths. For example,
            // growing an empty file to 10 MiB gives 100 after the first 1 MiB block. A file that
            // was not empty starts above zero.
            val progress = (1000 * (newSize - currentPosition) / newSize).toInt()
            if (progress > -1) {

                val current = System.currentTimeMillis();
                // Progress is reported at most once per 100 ms, and updates in between are
                // dropped.
                if (current - progressLastPublished > 100) { //Don't flood ui
                    publishProgress(progress)
                    progressLastPublished = current;
                }
                publishIn -= newSize / 1000;
            }
        }
    }
}
