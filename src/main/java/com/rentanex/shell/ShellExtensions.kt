/*
 * Adds file and property helpers to Shell. Each helper builds a single-quoted command and runs it.
 * All of them except fileExists pass the result through requireSuccess, so a nonzero exit becomes
 * CommandResultException.
 */
package com.rentanex.shell

import com.rentanex.shell.commands.CatCommand
import com.rentanex.shell.commands.Command
import com.rentanex.shell.commands.EchoCommand
import com.rentanex.shell.commands.ExistsTestCommandExpression
import com.rentanex.shell.commands.GetpropCommand
import com.rentanex.shell.commands.RedirectCommand
import com.rentanex.shell.commands.SetpropCommand
import com.rentanex.shell.commands.TestCommand

@Throws(CommandResultException::class)
fun Shell.writeFile(file: String, content: String) {

    // echo "..." > /...

    val command = RedirectCommand(EchoCommand(content), file)
    // echo keeps its trailing newline, so writing "a" leaves the file holding "a" plus a newline,
    // and > replaces any earlier content.
    execute(command).requireSuccess(command)
}

@Throws(CommandResultException::class)
fun Shell.readFile(file: String): String {
    val command = CatCommand(file)
    return execute(command).requireSuccess(command).stdout
}

@Throws(CommandResultException::class)
fun Shell.fileExists(file: String): Boolean {
    // requireSuccess is skipped here, so any nonzero exit, whether the file is absent or the test
    // fails, gives false.
    return execute(TestCommand(ExistsTestCommandExpression(file))).exitCode == 0
}

@Throws(CommandResultException::class)
fun Shell.setProperty(propertyName: String, value: String) {
    val command = SetpropCommand(propertyName, value)
    execute(command).requireSuccess(command)
}

@Throws(CommandResultException::class)
fun Shell.getProperty(propertyName: String): String {
    val command = GetpropCommand(propertyName)
    return execute(command).requireSuccess(command).stdout
}
