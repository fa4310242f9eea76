package com.rentanex.common.root

import java.io.IOException

class RefCountShell internal constructor(private val factory: RefCountShellFactory, private val shell: Shell) : Shell {

    /**
     * Starts at 1 because the factory hands this shell to its first caller when creating it.
     */
    private var refCount: Int = 1

    @Synchronized
    internal fun acquire() {
        refCount++
    }

    /**
     * Holds the factory's lock, which create() takes before acquire, so the two lock in one order.
     */
    @Throws(IOException::class)
    override fun close() = synchronized(factory) {
        refCount--

        if (refCount == 0) {
            try {
                shell.close()
            } finally {
                // Runs even if closing throws, so the factory never keeps a closed shell cached.
                factory.release(this)
            }
        }
    }

    override fun execute(command: Command): CommandResult {
        return shell.execute(command)
    }
}
