package com.rentanex.drivedroid.system.io

import com.rentanex.common.replacePrefix
import java.io.File
import java.io.IOException

/** Compares paths by normalising them which means converting them to their canonical path form realpath(3). */
class Path(val path: String) {

    /**
     * Normalisation runs once, at construction, so a relative path throws here and later symlink
     * changes are not seen.
     */
    private val normalizedPath: String = normalize(path)

    val fileName: String
        get() = File(path).name

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Path) return false
        return isSamePath(other)
    }

    /** Compares two paths to check whether they are the same, this method normalises the paths before comparison. */
    fun isSamePath(other: Path): Boolean {
        return this.normalizedPath == other.normalizedPath
    }

    /** Compares this path with a given path.
     * This method normalises this path and the other path before comparison. */
    fun matchesPath(other: String): Boolean {
        // The argument is normalised on every call and must be absolute.
        return this.normalizedPath == normalize(other)
    }

    private fun normalize(path: String): String {
        // Only absolute paths are accepted
        if (!path.startsWith('/')) throw AssertionError("Path '$path' does not start with /")

        // If either variable is unset, no substitution is done.
        val emulatedStorageSource = System.getenv("EMULATED_STORAGE_SOURCE")
        val emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET")

        // Converts the path to its canonical path form (realpath(3)), keeping it unchanged on failure
        fun File.realPath() = try {
            this.canonicalPath
        } catch (e: IOException) {
            // On failure the substituted path is compared as text.
            this.path
        }
        // Environment substitution runs first, then the fixed prefixes, then canonicalisation;
        // e.g. "/mnt/shell/emulated/legacy/a" becomes "/storage/emulated/0/a" before realpath.
        return File(with(path) {
            // Replace EMULATED_STORAGE_SOURCE and EMULATED_STORAGE_TARGET paths
            if (emulatedStorageSource != null && emulatedStorageTarget != null) {
                replacePrefix(emulatedStorageSource, emulatedStorageTarget)
            } else this
        }.replacePrefix("/mnt/shell", "/storage")
         .replacePrefix("/storage/emulated/legacy", "/storage/emulated/0"))
         .realPath()
    }

    // Must agree with equals, which compares normalised paths
    override fun hashCode(): Int = normalizedPath.hashCode()

    override fun toString(): String = "Path(path=$path)"
}
