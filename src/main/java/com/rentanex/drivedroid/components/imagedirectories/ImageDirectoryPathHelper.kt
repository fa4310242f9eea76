/*
 * Works out where a chosen image directory lives on disk, both as the app sees it and as root sees
 * it. Each lookup writes a uniquely named probe file into the directory, through DocumentFile or
 * plain java.io. It then searches for that name in two ways: the app-side path by recursively
 * listing storageDirectories, and the root-side path by asking RootIO to find it under
 * rootSearchDirectories in order. Observable.using ties the probe file's life to the subscription,
 * so it is deleted when the search finishes.
 */
package com.rentanex.drivedroid.components.imagedirectories

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.provider.DocumentFile

import com.rentanex.common.rx.IO
import com.rentanex.common.rx.RootIO
import com.rentanex.drivedroid.common.ExceptionLogger

import java.io.File
import java.io.IOException
import java.util.Random
import java.util.concurrent.Callable

import org.slf4j.LoggerFactory

import rx.Observable
import rx.functions.Action1
import rx.functions.Func0
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers

open class ImageDirectoryPathHelper(private val context: Context,
                                    private val random: Random,
                                    private val io: IO,
                                    private val rootIo: RootIO,
                                    val exceptionLogger: ExceptionLogger) {
    private val logger = LoggerFactory.getLogger(javaClass)

    private val probeFileName = "DRIVEDROID_PROBE_FILE"
    /**
     * The random suffix makes a search hit almost certainly the file just created; nextInt can be
     * negative, giving names such as DRIVEDROID_PROBE_FILE_-42.
     */
    private fun createProbeFileName(): String {
        return probeFileName + "_" + random.nextInt()
    }

    /**
     * These are the roots scanned without root access. Nulls from older API levels or unset
     * environment variables are dropped and repeated entries removed. Order matters because
     * findPhysicalProbeDirectory keeps the last match.
     */
    private val storageDirectories = arrayOf(
            context.filesDir,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) context.noBackupFilesDir else null,

            System.getenv("EMULATED_STORAGE_SOURCE")?.let(::File),
            System.getenv("EMULATED_STORAGE_TARGET")?.let(::File),

            *getMediaDirs(),
            *getDocumentAndDownloadDirs(),
            Environment.getExternalStorageDirectory(),
            File("/storage"),
            File("/mnt")
    ).filterNotNull().distinct()

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getDocumentAndDownloadDirs(): Array<File> {
        // On older API levels the empty array makes the spreads in both directory lists add
        // nothing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val documents = context.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)
            val downloads = context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)

            return documents + downloads
        } else arrayOf()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getMediaDirs(): Array<File> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.externalMediaDirs
        } else arrayOf()
    }

    fun getImageDirectoryInfoFromDocumentTreeUri(documentTreeUri: Uri): Observable<ImageDirectoryInfo> {
        val fileName = createProbeFileName()

        // The !! throws when this method is called, before any subscription, if no DocumentFile
        // can be built from the URI.
        val documentDirectory = DocumentFile.fromTreeUri(context, documentTreeUri)!!
        // Observable.using creates the probe on subscribe and deletes it in the final Action1 once
        // the zipped search completes, errors or is unsubscribed.
        val documentFileObservable = Observable.using(Func0<DocumentFile> {
            val probeFile = try {
                // A SecurityException and a null result both become
                // ProbeFileCouldNotBeCreatedException, which reaches the subscriber as an error.
                documentDirectory.createFile("application/octet-stream", fileName)
            } catch (e: SecurityException) {
                throw ProbeFileCouldNotBeCreatedException(documentDirectory.uri, fileName, e)
            } ?: throw ProbeFileCouldNotBeCreatedException(documentDirectory.uri, fileName)

            // A null name is only logged; the searches below still look for fileName.
            if (probeFile.name == null) {
                exceptionLogger.log(IllegalStateException("The resulting probeFile after creating with name '$fileName' had a name of null. The resulting uri was '${probeFile.uri}'."))
            }

            probeFile
        }, Func1<DocumentFile, Observable<ImageDirectoryInfo>> {
            // zip emits once both searches have emitted. A null root path, which means no match,
            // ends the stream with ImageDirectoryNotFoundException.
            Observable.zip(findPhysicalProbeDirectory(fileName),
                    findPhysicalRootForFile(fileName),
                    Func2 { physicalUserPath, physicalRootPath ->
                        logger.info("FOUND DIRECTORIES: $physicalUserPath $physicalRootPath")

                        physicalUserPath ?: throw ImageDirectoryNotFoundException("Could not find physical path of image directory. DocumentTreeUri was $documentTreeUri")
                        physicalRootPath ?: throw ImageDirectoryNotFoundException("Could not find physical path of image directory for root. DocumentUri was $documentTreeUri")

                        ImageDirectoryInfo(documentTreeUri, physicalUserPath, physicalRootPath)
                    }
            )

        }, Action1<DocumentFile> { it.delete() })

        return documentFileObservable
    }

    /**
     * This is the probe lifecycle for plain paths: it waits for external storage permission,
     * creates the probe in directoryPath, hands it to onProbeFile, and deletes it afterwards.
     */
    private fun <T> withProbeFile(directoryPath: String, onProbeFile: (File) -> Observable<T>): Observable<T> {
        val fileName = createProbeFileName()
        val directory = File(directoryPath)
        return io.requestExternalStoragePermissions().flatMap {
            Observable.using(


                    Func0 {
                        val probeFile = File(directory, fileName)

                        // A stale file with the same name is removed so that createNewFile can
                        // succeed; otherwise any missing parent directories are created first.
                        if (probeFile.exists()) {
                            logger.info("Probe file '$probeFile' already exists. Deleting it first.")
                            probeFile.delete()
                        } else if (!probeFile.parentFile.exists()) {
                            logger.info("Probe file '$probeFile' parent does not exist. Creating directories.")
                            probeFile.parentFile.mkdirs()
                        }

                        // createNewFile returns false if the file already exists. An IOException
                        // is logged and treated the same way, so both cases throw below.
                        val createdSuccessfully = try {
                            probeFile.createNewFile()
                        } catch(e: IOException) {
                            try {
                                throw FailedToCreateProbeFile("Failed to create probe file in '$directoryPath' to find the right path for root to use.", e)
                            } catch (e: FailedToCreateProbeFile) {
                                exceptionLogger.log(e)
                                false
                            }
                        }

                        if (!createdSuccessfully) {
                            throw ImageDirectoryNotFoundException("Could not create probe file in '$directoryPath' to find the right path for root to use.")
                        }

                        logger.info("Probe file '$probeFile' created.")
                        // This registers a second deletion for VM exit, alongside the using
                        // disposal.
                        probeFile.deleteOnExit()

                        probeFile
                    }, Func1<File, Observable<T>> { onProbeFile(it) }, Action1<File> {
                probeFile ->
                probeFile.delete()
                logger.info("Probe file '$probeFile' deleted.")
            })
        }
    }

    /**
     * The user path is already known here, so only the root-side search runs, and documentUri
     * stays null.
     */
    fun getImageDirectoryInfoFromPhysicalUserPath(physicalUserPath: String): Observable<ImageDirectoryInfo> {
        return withProbeFile(physicalUserPath) { probeFile ->
            val probeFileName = probeFile.name

            findPhysicalRootForFile(probeFileName).map {
                // findPhysicalRootForFile emits null when no root search directory contains the
                // probe.
                val physicalRootPath = it ?: throw ImageDirectoryNotFoundException("Could not find physical path of image directory for root. Physical user path was $physicalUserPath")

                logger.info("Probe file '$probeFile' found as root in '$physicalRootPath'.")

                ImageDirectoryInfo(null, physicalUserPath, physicalRootPath)
            }
        }

    }

    class ImageDirectoryNotFoundException(message: String) : Exception(message)
    class FailedToCreateProbeFile(message: String, cause: Throwable) : Exception(message, cause)
    class ProbeFileCouldNotBeCreatedException(private val directoryUri: Uri, private val filename: String, cause: Throwable? = null) : Exception("Probe file '$filename' could not be created in directory '$directoryUri'", cause)
    /**
     * documentUri is null when the info was built from a physical user path.
     */
    data class ImageDirectoryInfo(val documentUri: Uri?, val physicalUserPath: String, val physicalRootPath: String)

    fun getStorageDirectories(): List<File> {
        return storageDirectories
    }

    /**
     * Scans every storage directory recursively on the IO scheduler and returns the parent of the
     * last match. If the probe is seen under both /storage/x/Img and /mnt/x/Img, the /mnt parent
     * wins, since /mnt is listed last. With no match, last() throws NoSuchElementException and the
     * stream errors.
     */
    fun findPhysicalProbeDirectory(documentFileName: String): Observable<String> {
        return Observable.fromCallable(Callable {
            storageDirectories.flatMap {
                findFilesNamed(it, documentFileName)
            }.map {
                it.parentFile
            }.map {
                it.absolutePath
            }.last()
        }).subscribeOn(Schedulers.io())
    }

    /**
     * This is a recursive depth-first search; list() gives null for unreadable or non-directory
     * paths, which are treated as empty.
     */
    fun findFilesNamed(directory: File, filename: String): Iterable<File> {
        val contents = directory.list() ?: emptyArray<String>()

        return contents.map { File(directory, it) }.flatMap {
            // Canonicalizing follows symlinks so the type checks see the target; on IOException
            // the unresolved entry is used instead.
            val resolvedEntry = try {
                it.canonicalFile
            } catch(e: IOException) {
                it
            }

            if (resolvedEntry.isFile) {
                // The name is compared on the unresolved entry, and that entry is returned, while
                // recursion continues from the canonical path.
                if (it.name.equals(filename)) listOf(it) else emptyList()
            } else if (resolvedEntry.isDirectory) {
                val contentsOfChild = findFilesNamed(resolvedEntry, filename)
                contentsOfChild
            } else {
                // Entries that resolve to neither a file nor a directory, such as dangling links,
                // are skipped.
                logger.debug("Not sure what this is: $it")
                emptyList<File>()
            }
        }
    }

    /**
     * RootIO searches these directories in priority order, and the first one that yields a match
     * wins. Unlike storageDirectories, duplicates are kept.
     */
    private val rootSearchDirectories = arrayOf(
            System.getenv("EMULATED_STORAGE_TARGET")?.let(::File),
            File("/mnt/media_rw"),
            File("/data/media"),
            File("/mnt/shell"),
            File("/mnt"),

            context.filesDir,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) context.noBackupFilesDir else null,
            System.getenv("EMULATED_STORAGE_SOURCE")?.let(::File),

            *getMediaDirs(),
            *getDocumentAndDownloadDirs(),
            Environment.getExternalStorageDirectory(),
            File("/storage")
    ).filterNotNull()

    /**
     * concatMap runs one RootIO search at a time in list order. firstOrDefault takes the first
     * parent path found, unsubscribes from the rest, and emits null if every search completes
     * empty.
     */
    open fun findPhysicalRootForFile(filename: String): Observable<String?> {
        val result = Observable
                .from(rootSearchDirectories.asIterable())
                .concatMap {
                    val parentOfFile = findParentPathOfFile(it.absolutePath, filename)
                    parentOfFile
                }
                .firstOrDefault(null)

        return result
    }

    fun findParentPathOfFile(directoryPath: String, filename: String): Observable<String> {
        // Each path RootIO reports is mapped to its parent, so /data/media/0/Img/P becomes
        // /data/media/0/Img.
        return rootIo.findFile(directoryPath, filename).map { File(it).parent }
    }
}
