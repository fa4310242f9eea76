/*
 * Starts and stops Android init services by running StartCommand or StopCommand through a Shell
 * and passing the result to requireSuccess. The companion functions take any service name, while
 * instances reuse their stored name. The companion's default names adbd.
 */
package com.rentanex.drivedroid.system.initrc

import com.rentanex.shell.CommandResult
import com.rentanex.shell.Shell
import com.rentanex.shell.requireSuccess

class AndroidService(private val name: String) {
    companion object {
        val default = AndroidService("adbd")

        fun start(shell: Shell, service: String): CommandResult {
            val command = StartCommand(service)
            return shell.execute(command).requireSuccess(command)
        }

        fun stop(shell: Shell, service: String): CommandResult {
            val command = StopCommand(service)
            return shell.execute(command).requireSuccess(command)
        }
    }

    fun start(shell: Shell): CommandResult = start(shell, name)

    fun stop(shell: Shell): CommandResult = stop(shell, name)
}
