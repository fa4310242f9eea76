/*
 * Shell command that runs /system/bin/stop for the given service name.
 */
package com.rentanex.drivedroid.system.initrc

import com.rentanex.shell.commands.SimpleCommand

class StopCommand(private val serviceName: String) : SimpleCommand("/system/bin/stop $serviceName")
