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
    override fun openInputStream2(path: Path) = fileSystem.openInputStream2(path)
    @Throws(FileNotFoundException::class)
    override fun openOutputStream2(path: Path) = fileSystem.openOutputStream2(path)
    @Throws(FileNotFoundException::class)
    override fun openAppendStream(path: Path) = fileSystem.openAppendStream(path)
    override fun getLength(path: Path) = fileSystem.getLength(path)
    override fun makeDirectories(path: Path) = fileSystem.makeDirectories(path)
    override fun listFiles2(path: Path) = fileSystem.listFiles2(path)
    override fun exists2(path: Path) = fileSystem.exists2(path)
    override fun delete2(path: Path) = fileSystem.delete2(path)
    override fun getFreeSpace(path: Path) = fileSystem.getFreeSpace(path)
    override fun link(target: String, linkPath: Path) = fileSystem.link(target, linkPath)
    override fun observeEvents(): Observable<FileSystemEvent> = fileSystem.observeEvents()
}
