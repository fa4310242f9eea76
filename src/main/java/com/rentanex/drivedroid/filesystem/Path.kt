/*
 * Slash-separated path string in which a trailing separator marks a directory. Name, extension and
 * parent are sliced from the raw string on each read, and equality compares that string exactly,
 * so "/a" and "/a/" differ.
 */
package com.rentanex.drivedroid.filesystem

class Path private constructor(val path: String) {
    val isFile: Boolean
        get() = !endsWithSeparator()

    /**
     * Reads the last character, so an empty path throws StringIndexOutOfBoundsException.
     */
    fun endsWithSeparator() =
            path[path.length - 1].equals(separator)

    val name: String
        get() {
            val endOfNameIndex = nameEndIndex
            if (endOfNameIndex < 0)
                return ""

            // For "/a/dir/", the end index is 5 and the previous separator is at 2, giving "dir";
            // for "/", the end index is -1 and the name is empty.
            val startOfNameIndex = path.lastIndexOf(separator, endOfNameIndex)
            return path.substring(startOfNameIndex + 1, endOfNameIndex + 1)
        }

    val extension: String
        get() {
            val name = name
            // Uses the first dot, so "b.tar.gz" gives ".tar.gz", dot included.
            val startOfExtension = name.indexOf(extensionSeparator)
            if (startOfExtension < 0)
                return ""

            return name.substring(startOfExtension)
        }

    val parent: Path
        get() {
            // "/a/b.txt" yields "/a/"; with no separator before the name, as for "/", the parent
            // is an empty path.
            val endOfParentIndex = path.lastIndexOf(separator, nameEndIndex)
            return Path(path.substring(0, endOfParentIndex + 1))
        }

    private val nameEndIndex: Int
        get() = if (endsWithSeparator()) path.length - 2 else path.length - 1

    fun appendDirectory(directoryName: String) =
            Path(path + directoryName + separator)

    /**
     * Adds no separator, so this path must already end with one.
     */
    fun appendFile(fileName: String) =
            Path(path + fileName)

    override fun toString() = path

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Path) return false

        return path == other.path
    }

    override fun hashCode() =
            path.hashCode()

    companion object {
        val root = Path("/")
        val separator = '/'
        val extensionSeparator = '.'
        fun fromString(s: String) =
                Path(s)
    }
}
