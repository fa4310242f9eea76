/*
 * An immutable absolute path string that uses '/' as separator, where a trailing '/' marks a
 * directory. The private constructor only checks for a non-empty absolute string, while parse also
 * rejects doubled separators, and resolveDirectory and resolveFile extend a directory path by one
 * component. name, extension and parent are recomputed from the string on each access through
 * endOfName. Equality and hashing use the string alone, so "/a" and "/a/" differ.
 */
package com.rentanex.filesystem

class Path private constructor(val path: String) {
    /**
     * Indexing the last character stays in range because init rejects an empty string.
     */
    val isDirectory: Boolean get() = path[path.length-1] == directorySeparator

    val isFile: Boolean get() = !isDirectory
    val isRoot: Boolean get() = path.length == 1 && path[0] == directorySeparator

    /** Gets the filename, without the path */
    val name: String
    get() {
        val end = endOfName()
        if (end < 0) return ""

        // For "/foo/bar.ext/", end is 11 and the previous '/' is at 4, giving "bar.ext"; for the
        // root, end is -1 and the name is empty.
        val start = path.lastIndexOf(directorySeparator, end)

        return path.substring(start + 1, end + 1)
    }
    
    /** Gets the extension, always with the '.' */
    val extension: String
    get() {
        val name = this.name
        // Uses the first '.', so "a.tar.gz" gives ".tar.gz".
        val index = name.indexOf(extensionSeparator)
        if (index < 0) return ""
        return name.substring(index)
    }

    /** Returns the path of the directory */
    val parent: Path
    get() {
        // "/foo/bar" gives "/foo/" and "/foo/" gives "/"; on the root the search returns -1, the
        // result is empty and init throws.
        val index = path.lastIndexOf(directorySeparator, endOfName())

        return Path(path.substring(0, index + 1))
    }

    fun resolveDirectory(directoryName: String): Path {
        if (directoryName.contains(directorySeparator))
            throw IllegalArgumentException("directoryName (${directoryName}) should not contain any directorySeparator (${directorySeparator})")

        if (!isDirectory)
            throw IllegalStateException("joinDirectory should not be called on a non-directory path ($path)")

        return Path(path + directoryName + directorySeparator)
    }

    fun resolveFile(fileName: String): Path {
        if (fileName.contains(directorySeparator))
            throw IllegalArgumentException("fileName (${fileName}) should not contain any directorySeparator (${directorySeparator})")

        if (!isDirectory)
            throw IllegalStateException("joinFile should not be called on a non-directory path ($path)")

        return Path(path + fileName)
    }

    override fun toString(): String {
        return path
    }
    
    companion object {
        private val directorySeparator = '/'
        private val extensionSeparator = '.'
        /**
         * Declared after the separators, so they are already set when init runs for ROOT.
         */
        private val ROOT = Path("/")

        fun getRoot(): Path {
            return ROOT
        }

        fun getDirectorySeparator(): Char {
            //noinspection ConstantConditions
            return directorySeparator
        }

        fun parse(s: String): Path {
            if (!s.startsWith(getDirectorySeparator()))
                throw IllegalArgumentException("s (${s}) does not start with directorySeparator (${directorySeparator})")
            if (s.contains("$directorySeparator$directorySeparator"))
                throw IllegalArgumentException("s (${s}) contains double directorySeparator ($directorySeparator${directorySeparator})")

            return Path(s)
        }
    }
    
    init {
        if (path == "") throw IllegalArgumentException("path is empty")
        if (!path.startsWith(directorySeparator))
            throw IllegalArgumentException("path is not absolute, instead it is '$path'")
    }

    private fun endOfName(): Int {
        // bar.ext/ -> t
        // bar.ext  -> t
        // bar      -> r

        return if (this.isDirectory) path.length - 2 else path.length - 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Path || path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }
}
