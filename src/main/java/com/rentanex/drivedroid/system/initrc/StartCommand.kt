/*
 * Shell command that runs /system/bin/start for the given service name.
 */
package com.rentanex.drivedroid.system.initrc

import com.rentanex.shell.commands.SimpleCommand

class StartCommand(private val serviceName: String) : SimpleCommand("/system/bin/start $serviceName")
