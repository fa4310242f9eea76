/*
 * Wraps a shared shell for one thread: execute passes straight through, while close only drops one
 * reference on the factory, which closes the wrapped shell when the count hits zero.
 */
package com.rentanex.shell

import com.rentanex.shell.commands.Command

class RefCountShell(private val refCountShellFactory: RefCountShellFactory, val shell: Shell) : Shell {
    private val threadId = Thread.currentThread().id

    /**
     * Compares against the creating thread; the check only runs when JVM assertions are enabled.
     */
    private fun checkThread() {
        assert(Thread.currentThread().id == threadId,
                { "The current thread does not match the thread this shell was created with" })
    }

    override fun execute(command: Command): CommandResult {
        checkThread()

        return shell.execute(command)
    }

    override fun close() {
        checkThread()
        
        refCountShellFactory.release()
    }
}
