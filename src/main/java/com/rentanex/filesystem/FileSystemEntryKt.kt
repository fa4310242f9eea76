/*
 * Writes to an entry by overwriting it when it exists and creating it otherwise.
 */
@file:JvmName("FileSystemEntryKt")

package com.rentanex.filesystem

import java.io.FileNotFoundException
import java.io.OutputStream

@Throws(FileNotFoundException::class)
fun FileSystemEntry.openForWriting(): OutputStream =
        if (exists()) overwriteStream()
        else openOutputStream()
