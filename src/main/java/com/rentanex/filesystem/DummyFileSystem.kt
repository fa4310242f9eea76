/*
 * A FileSystem that keeps nothing: each output stream is a new in-memory buffer that nothing else
 * holds, and reads yield zero bytes. Queries report no entries, absence and zero sizes, mutating
 * calls do nothing, and the event stream never emits or completes. A read after a write therefore
 * still sees nothing.
 */
package com.rentanex.filesystem

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

import rx.Observable

class DummyFileSystem : FileSystem {
    override fun createOutputStream(path: Path): OutputStream = ByteArrayOutputStream()

    override fun openInputStream(path: Path): InputStream = ByteArrayInputStream(ByteArray(0))

    override fun openOutputStream(path: Path): OutputStream = ByteArrayOutputStream()

    override fun openAppendStream(path: Path): OutputStream = ByteArrayOutputStream()

    override fun getLength(path: Path): Long = 0

    override fun makeDirectories(path: Path) {
    }

    override fun listFiles(path: Path): Array<Path> = emptyArray()

    override fun exists(path: Path): Boolean = false

    override fun delete(path: Path) {
    }

    override fun getFreeSpace(path: Path): Long = 0

    override fun link(target: String, linkPath: Path) {
    }

    override fun observeEvents(): Observable<FileSystemEvent> = Observable.never()
}
