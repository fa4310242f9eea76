/*
 * Text helpers on FileSystem: each opens one stream, wraps it in a UTF-8 reader or writer, and
 * closes it through use, even when reading or writing throws.
 */
@file:JvmName("FileSystemExtensionsKt")

package com.rentanex.filesystem

import java.io.IOException

@Throws(IOException::class)
fun FileSystem.readText(path: Path): String {
    return openInputStream(path).reader().use { it.readText() }
}

@Throws(IOException::class)
fun FileSystem.createText(path: Path, content: String) {
    createOutputStream(path).writer().use { it.write(content) }
}

@Throws(IOException::class)
fun FileSystem.overwriteText(path: Path, content: String) {
    openOutputStream(path).writer().use { it.write(content) }
}

@Throws(IOException::class)
fun FileSystem.writeText(path: Path, content: String) {
    // Lets callers write without knowing whether the path already exists.
    if (exists(path))
        overwriteText(path, content)
    else
        createText(path, content)
}
