/*
 * Hands out one reference-counted shell per thread, kept in a ThreadLocal. createShell builds that
 * thread's state lazily with count 0, then increments it; release decrements it, and at 0 it drops
 * the state and closes the underlying shell. For example, two createShell calls and two closes
 * open one shell and close it once, and the next createShell opens a fresh one.
 */
package com.rentanex.shell

import java.io.IOException

class RefCountShellFactory(val shellFactory: ShellFactory) : ShellFactoryWrapper {
    private val states = object : ThreadLocal<RefCountShellFactoryState>() {
        fun createState() =
                RefCountShellFactoryState(0, RefCountShell(this@RefCountShellFactory, shellFactory.createShell()))
    }

    override fun createShell(): Shell {
        val state = states.get() ?: states.createState().also { states.set(it) }
        state.referenceCount++;

        return state.refCountShell;
    }

    @Throws(IOException::class)
    fun release() {
        // A shell closed once more than it was created holds nothing on this thread.
        val state = states.get() ?: return
        state.referenceCount--

        val newReferenceCount = state.referenceCount
        assert(newReferenceCount >= 0, { "newReferenceCount was < 0" })

        if (newReferenceCount == 0) {
            // The state is removed before closing, so this thread's next createShell starts fresh
            // even if close throws.
            states.remove()
            state.refCountShell.shell.close()
        }
    }
}
