/*
 * Adapter used by init commands: file reads and writes go to the wrapped file system by parsed
 * path, and property updates go to the given SystemProperties.
 */
package com.rentanex.drivedroid.system.initrc

import com.rentanex.filesystem.FileSystem
import com.rentanex.filesystem.Path
import com.rentanex.filesystem.readText
import com.rentanex.filesystem.writeText

class VirtualSystem(private val systemProperties: SystemProperties, val fileSystem: FileSystem)
{

    fun writeFile(filename: String, content: String)
    {
        // Relative names are made absolute, so "data/x" is written to "/data/x".
        val adjustedFilename = if (!filename.startsWith("/")) "/$filename" else filename
        fileSystem.writeText(Path.parse(adjustedFilename), content);
    }

    fun readFile(filename: String): String
    {
        return fileSystem.readText(Path.parse(filename));
    }

    fun setSystemProperty(name: String, value: String)
    {
        systemProperties.setProperty(name, value);
    }
}
