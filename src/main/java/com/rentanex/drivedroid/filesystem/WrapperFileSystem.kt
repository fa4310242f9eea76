/*
 * Abstract FileSystem that forwards each operation it defines, the events stream included,
 * unchanged to delegate, so a subclass overrides only the calls it wants to alter.
 */
package com.rentanex.drivedroid.filesystem

abstract class WrapperFileSystem(val delegate: FileSystem) : FileSystem {
    override fun openOutputStream(path: Path) =
            delegate.openOutputStream(path)

    override fun openInputStream(path: Path) =
            delegate.openInputStream(path)

    override fun createOutputStream(path: Path) =
            delegate.createOutputStream(path)

    override fun appendOutputStream(path: Path) =
            delegate.appendOutputStream(path)

    override fun getSize(path: Path) =
            delegate.getSize(path)

    override fun createFile(path: Path) =
            delegate.createFile(path)

    override fun listFiles(path: Path) =
            delegate.listFiles(path)

    override fun exists(path: Path) =
            delegate.exists(path)

    override fun makeDirectory(path: Path) =
            delegate.makeDirectory(path)

    override fun lastModified(path: Path) =
            delegate.lastModified(path)

    /**
     * Returns the delegate's stream, so operations a subclass handles without the delegate add
     * nothing to it unless this is overridden too.
     */
    override fun events() =
            delegate.events()
}
