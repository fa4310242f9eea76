/*
 * Exposes a Storage Access Framework document tree, rooted at a tree Uri, as a Path-based
 * FileSystem. Paths map to document Uris through a two-way cache that init seeds with the root. On
 * a cache miss, findUri resolves the parent first, lists that directory and caches every child, so
 * lookups walk down from the root one directory at a time. Stream and metadata operations turn a
 * Path into a Uri or DocumentFile and then go through the ContentResolver. Cache writes
 * synchronize on the instance.
 */
package com.rentanex.drivedroid.filesystem

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.provider.DocumentFile
import android.webkit.MimeTypeMap

import com.crashlytics.android.Crashlytics
import com.rentanex.drivedroid.di.Components
import com.rentanex.filesystem.FileSystem
import com.rentanex.filesystem.FileSystemDeleteException
import com.rentanex.filesystem.FileSystemDirectoryCreationException
import com.rentanex.filesystem.FileSystemEntryNotExistException
import com.rentanex.filesystem.FileSystemEvent
import com.rentanex.filesystem.Path

import java.io.File
import java.io.InputStream
import java.io.OutputStream

import kotlin.NotImplementedError

import rx.Observable

class DocumentTreeFileSystem(
    private val context: Context,
    private val rootDocumentTreeUri: Uri
) : FileSystem {
    /**
     * Both maps are written together, each holding the inverse of the other. Entries are removed
     * only when the path they map is deleted.
     */
    private val uriByPath: HashMap<Path, Uri> = hashMapOf()
    private val pathByUri: HashMap<Uri, Path> = hashMapOf()

    init {
        // the root uri must not end with a slash
        assert(!rootDocumentTreeUri.toString().endsWith("/"))

        // check if this system has read and write access to the directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KITKAT and newer, a missing or partial grant makes the constructor throw, so no
            // instance exists for such a tree; on older versions no check runs.
            checkPersistedPermission(rootDocumentTreeUri)
        }

        // This root entry ends the parent recursion in findUri: resolving /a/b asks for /a, which
        // asks for the root and finds it here.
        uriByPath[Path.getRoot()] = rootDocumentTreeUri
        pathByUri[rootDocumentTreeUri] = Path.getRoot()
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun checkPersistedPermission(documentTreeUri: Uri) {
        val contentResolver = context.contentResolver
        val persistedPermissions = contentResolver.persistedUriPermissions

        // Grants are matched by Uri equality, so only a grant on exactly this tree Uri counts.
        val permission = persistedPermissions.firstOrNull { documentTreeUri == it.uri }

        if (permission == null) {
            throw NoDocumentTreePermissionException(
                documentTreeUri,
                "No persisted perimission for $documentTreeUri"
            )
        }

        if (!permission.isWritePermission) {
            throw NoDocumentTreePermissionException(
                documentTreeUri,
                "No write permission for $documentTreeUri"
            )
        }

        if (!permission.isReadPermission) {
            throw NoDocumentTreePermissionException(
                documentTreeUri,
                "No read permission for $documentTreeUri"
            )
        }
    }

    @Synchronized fun cacheDocumentFile(parentPath: Path, documentFile: DocumentFile) {
        // When the provider gives no display name, the decoded Uri path is used and
        // File(name).name keeps the last segment, so a path ending in /dir/a.img yields a.img.
        val name = documentFile.name ?: documentFile.uri.let { Uri.decode(it.path) }
        val fileName = File(name).name
        // A file and a directory with the same name give different Path keys, so they are cached
        // as separate entries.
        val path = if (documentFile.isFile)
            parentPath.resolveFile(fileName)
        else
            parentPath.resolveDirectory(fileName)

        uriByPath[path] = documentFile.uri
        pathByUri[documentFile.uri] = path
    }

    fun getDocumentUri(path: Path): Uri = findUri(path) ?: throw FileSystemEntryNotExistException(
        path
    )

    /**
     * Misses recurse through getDocumentUri on the parent, and the reentrant lock allows that.
     * Each unresolved ancestor costs one listing, and the listings are cached. A missing ancestor
     * throws FileSystemEntryNotExistException. A present parent without the child returns null.
     */
    @Synchronized fun findUri(path: Path): Uri? {
        // check the cache for the uri
        val maybeUri = uriByPath[path]
        if (maybeUri != null) {
            return maybeUri
        }

        // directory structure in the tree must be read to an index and returned from there
        val directoryPath = path.parent
        val directoryUri = getDocumentUri(directoryPath)
        val directoryDocumentFile = DocumentFile.fromTreeUri(context, directoryUri)!!
        val childFiles = directoryDocumentFile.listFiles()

        // Keeps the first DocumentFile for each Uri string, so a repeated entry in the listing is
        // cached once.
        val unique = mutableListOf<DocumentFile>()
        val urisSeen = mutableSetOf<String>()
        childFiles.forEach { cursor ->
            if (urisSeen.add(cursor.uri.toString())) {
                unique.add(cursor)
            }
        }

        // loop over directory entries
        unique.forEach { cursor ->
            // add to cache
            cacheDocumentFile(directoryPath, cursor)
        }
        // Still null when no listed child has this name and kind, file or directory.
        return uriByPath[path]
    }

    fun findDocumentFile(path: Path): DocumentFile? {
        val uri = findUri(path)
        return if (uri != null) {
            // Directories are opened as tree documents so they can be listed and can create
            // children. Files are opened as single documents.
            if (path.isDirectory) {
                DocumentFile.fromTreeUri(context, uri)
                        ?: throw DocumentFileNotCompatibleWithAndroidException()
            } else {
                DocumentFile.fromSingleUri(context, uri)
                        ?: throw DocumentFileNotCompatibleWithAndroidException()
            }
        } else {
            null
        }
    }

    fun getDocumentFile(path: Path): DocumentFile =
            findDocumentFile(path) ?: throw FileSystemEntryNotExistException(path)

    /**
     * Uses the reverse cache first. On a miss, it climbs parentFile until a cached Uri is found
     * and then appends each name on the way back down.
     */
    fun resolvePath(file: DocumentFile): Path = pathByUri[file.uri] ?: run {
        val parentPath = resolvePath(file.parentFile!!)
        if (file.isFile)
            parentPath.resolveFile(file.name!!)
        else
            parentPath.resolveDirectory(file.name!!)
    }

    override fun createOutputStream(path: Path): OutputStream {
        assert(path.isFile)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.extension)
        val directoryDocumentFile = getDocumentFile(path.parent)
        // A null result means the provider did not create the file. The code below then gathers
        // diagnostics and throws instead of returning.
        val documentFile = directoryDocumentFile.createFile(mimeType, path.name)

        if (documentFile != null) {
            return context.contentResolver.openOutputStream(documentFile.uri)
        }

        // Blocks the calling thread while the last 20 logcat lines are gathered into one string.
        val logcat = Components.getApplicationComponent(context)
                .logcatStore()
                .recentLines()
                .takeLast(20)
                .toBlocking()
                .toIterable()
                .joinToString("\n")

        // The logcat key is set before logException so the report sent for this exception carries
        // the lines.
        Crashlytics.setString("logcat", logcat)

        val exception = DocumentTreeFileSystemEntryNotCreatedException(
            path,
            directoryDocumentFile.uri,
            path.name,
            DocumentsContractException(logcat)
        )

        Crashlytics.logException(exception)

        throw exception
    }

    override fun openInputStream(path: Path): InputStream =
            context.contentResolver.openInputStream(getDocumentUri(path))

    /**
     * ContentResolver modes: "rw" opens for read and write, and "wa" appends to the existing
     * content.
     */
    override fun openOutputStream(path: Path): OutputStream =
            context.contentResolver.openOutputStream(getDocumentUri(path), "rw")

    override fun openAppendStream(path: Path): OutputStream =
            context.contentResolver.openOutputStream(getDocumentUri(path), "wa")

    override fun getLength(path: Path): Long = getDocumentFile(path).length()

    override fun makeDirectories(path: Path) {
        // The root has no parent and already exists. Otherwise only the last segment is created,
        // and a missing parent makes getDocumentFile throw.
        if (path.isRoot) {
            return
        }
        val parent = getDocumentFile(path.parent)
        if (parent.createDirectory(path.name) == null) {
            throw FileSystemDirectoryCreationException(path, null)
        }
    }

    override fun listFiles(path: Path): Array<Path> {
        val files = getDocumentFile(path).listFiles()
        // Caching each child first lets resolvePath answer from pathByUri without climbing
        // parents.
        files.forEach { cacheDocumentFile(path, it) }
        return files.map { resolvePath(it) }.toTypedArray()
    }

    override fun exists(path: Path): Boolean {
        return if (path.isRoot)
            true
        else
            try {
                // A missing ancestor throws inside findUri and becomes false here, the same as a
                // missing leaf.
                findDocumentFile(path)?.exists() ?: false
            } catch (e: FileSystemEntryNotExistException) {
                false
            }
    }

    override fun delete(path: Path) {
        if (!getDocumentFile(path).delete()) {
            throw FileSystemDeleteException(path)
        }
        synchronized(this) {
            // Both directions of this path's mapping are removed only after the provider reports a
            // successful delete.
            uriByPath.remove(path)?.let { pathByUri.remove(it) }
        }
    }

    override fun getFreeSpace(path: Path): Long {
        throw UnsupportedOperationException("DocumentTree does not support retrieving free space")
    }

    override fun link(target: String, linkPath: Path) {
        throw NotImplementedError()
    }

    /**
     * With notifyDescendants false, only change notifications for the root Uri itself are
     * observed. Each one becomes an empty FileSystemEvent.
     */
    override fun observeEvents(): Observable<FileSystemEvent> = RxContentObserver(
            context,
            getDocumentUri(Path.getRoot()),
            notifyDescendants = false
        ).map { FileSystemEvent() }
}
