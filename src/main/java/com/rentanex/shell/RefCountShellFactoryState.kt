/*
 * Per-thread count paired with the single shell handed out on that thread.
 */
package com.rentanex.shell

internal data class RefCountShellFactoryState(var referenceCount: Int, val refCountShell: RefCountShell)
