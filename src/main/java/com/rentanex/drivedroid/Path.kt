/*
 * Wraps an absolute path string so that equality and hashing use a normalized form.
 * Emulated-storage aliases of one location therefore count as the same Path.
 */
package com.rentanex.drivedroid

import com.rentanex.common.replacePrefix
import java.io.File

data class Path(val path: String) {

    private val normalizedPath: String = normalize(path)

    val fileName: String
        get() = File(path).name

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Path) return false

        return isSamePath(other)
    }

    override fun hashCode(): Int = normalizedPath.hashCode()

    fun isSamePath(other: Path): Boolean = (normalizedPath == other.normalizedPath)

    fun matchesPath(other: String): Boolean = (normalizedPath == normalize(other))

    private fun normalize(path: String): String {
        // This runs from the constructor, so building a Path from a relative string throws.
        if (!path.startsWith('/')) throw AssertionError("Path '$path' does not start with /")

        var p = path

        // Map emulated storage locations onto their canonical paths
        val source = System.getenv("EMULATED_STORAGE_SOURCE")
        val target = System.getenv("EMULATED_STORAGE_TARGET")

        if (source != null && target != null) {
            p = p.replacePrefix(source, target)
        }

        // Order matters: '/mnt/shell/emulated/legacy/a' becomes '/storage/emulated/legacy/a' here,
        // then '/storage/emulated/0/a' on the next line.
        p = p.replacePrefix("/mnt/shell", "/storage")
        p = p.replacePrefix("/storage/emulated/legacy", "/storage/emulated/0")

        return p
    }
}
