package com.rentanex.common.root

/**
 * A ShellFactory that delegates to another ShellFactory, but implements
 * shell caching and reference counting so that multiple clients can use
 * the same instance.
 */
class RefCountShellFactory(private val shellFactory: ShellFactory) : ShellFactory {

    private var cachedShell: RefCountShell? = null

    /**
     * Synchronized with release so the cached shell and its count change together.
     */
    @Synchronized
    override fun create(): Shell {
        val currentShell = cachedShell
        // The first caller gets a fresh shell with count 1; later callers share it and increment
        // the count.
        val shell = if (currentShell == null) {
            // Shell not initialized, let's initialize it.
            RefCountShell(this, shellFactory.create()).apply {
                cachedShell = this
            }
        } else {
            currentShell.acquire()
            currentShell
        }

        return shell
    }

    @Synchronized
    internal fun release(shell: RefCountShell) {
        // sanity check
        val currentShell = cachedShell
        assert(currentShell != null)
        assert(currentShell == shell)

        // Once cleared, the next create() builds a new underlying shell.
        cachedShell = null
    }
}
