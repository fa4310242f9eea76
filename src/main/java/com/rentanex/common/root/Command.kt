/*
 * Wraps one shell command string so that it can be passed to Shell.execute.
 */
package com.rentanex.common.root

data class Command(
        val command: String
)
