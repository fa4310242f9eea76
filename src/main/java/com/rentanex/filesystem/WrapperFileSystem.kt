/*
 * A FileSystem decorator base: each call forwards unchanged to the held instance, including
 * observeEvents. A subclass wraps another FileSystem, which may itself be a wrapper, and overrides
 * only the calls it changes. It can still reach the wrapped instance through the public fileSystem
 * property. Return types are inferred from the delegate calls.
 */
package com.rentanex.filesystem

import java.io.FileNotFoundException

import rx.Observable

/**
 * Passes every FileSystem call on to the wrapped file system.  Sub classes
 * override the subset of calls they are interested in.
 */
abstract class WrapperFileSystem(val fileSystem: FileSystem) : FileSystem {
    override fun createOutputStream(path: Path) = fileSystem.createOutputStream(path)
    @Throws(FileNotFoundException::class)
    override fun openInputStream(path: Path) = fileSystem.openInputStream(path)
    @Throws(FileNotFoundException::class)
    override fun openOutputStream(path: Path) = fileSystem.openOutputStream(path)
    @Throws(FileNotFoundException::class)
    override fun openAppendStream(path: Path) = fileSystem.openAppendStream(path)
    override fun getLength(path: Path) = fileSystem.getLength(path)
    override fun makeDirectories(path: Path) = fileSystem.makeDirectories(path)
    override fun listFiles(path: Path) = fileSystem.listFiles(path)
    override fun exists(path: Path) = fileSystem.exists(path)
    override fun delete(path: Path) = fileSystem.delete(path)
    override fun getFreeSpace(path: Path) = fileSystem.getFreeSpace(path)
    override fun link(target: String, linkPath: Path) = fileSystem.link(target, linkPath)
    override fun observeEvents(): Observable<FileSystemEvent> = fileSystem.observeEvents()
}
