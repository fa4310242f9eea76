/*
 * Failure to create a document in a tree, carrying the target path, the parent tree Uri, the
 * requested name and the chained cause.
 */
package com.rentanex.drivedroid.filesystem

import android.net.Uri

import com.rentanex.filesystem.FileSystemEntryNotCreatedException
import com.rentanex.filesystem.Path

class DocumentTreeFileSystemEntryNotCreatedException(
    path: Path,
    private val uri: Uri?,
    private val name: String,
    e: Throwable
) : FileSystemEntryNotCreatedException(
    path,
    "DocumentFile with name '$name' in DocumentTree '$uri' could not be created",
    e
)
