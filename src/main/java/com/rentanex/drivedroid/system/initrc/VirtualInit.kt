/*
 * Runs init-rc actions against a virtual system. runAction picks every action whose triggers all
 * hold. executeAction then runs that action's commands in order, and executeCommand maps each
 * command name to a file-system or property operation. A "trigger" command recurses into
 * runAction. A "setprop" command writes through virtualSystem.
 */
package com.rentanex.drivedroid.system.initrc

import com.rentanex.filesystem.Path

class VirtualInit(private val systemProperties: SystemProperties, private val initRc: InitRc, private val virtualSystem: VirtualSystem)
{
    fun findActions(name: String): Iterable<InitRc.Action>
    {
        // An action is chosen only if every trigger passes. A trigger equal to name passes.
        // "property:key=value" passes while the property equals value. Any other trigger fails.
        // For example, ["boot", "property:a=1"] matches "boot" only while a is "1". An action with
        // no triggers matches any name.
        return initRc.actions.filter { x ->
            x.triggers.none {
                if (it == name) return@none false

                // The key ends at the first '=', so "property:a=b=c" checks key "a" against "b=c".
                val result = Regex("property:([^=]+)=(.*)").matchEntire(it)
                if (result == null) return@none true

                val (property, value) = result.destructured
                return@none systemProperties.getPropertyValue(property) != value
            }
        }
    }

    fun runAction(actionName: String)
    {
        for (action in findActions(actionName))
        {
            executeAction(action);
        }
    }

    fun executeAction(action: InitRc.Action)
    {
        // The first failing command stops the action, and the error is wrapped together with that
        // command.
        action.commands.forEach { command ->
            try {
                executeCommand(command)
            }
            catch (t: Throwable)
            {
                throw VirtualInitCommandExecutionFailedException(command, t);
            }
        }
    }

    fun executeCommand(command: InitRc.Action.Command)
    {
        val args = command.args
        // Command names not listed here do nothing.
        when (command.name)
        {
            "symlink" -> {
                val oldPath = Path.parse(args[0])
                val newPath = Path.parse(args[1])

                virtualSystem.fileSystem.link(oldPath.toString(), newPath)
            }

            "trigger" -> {
                // The nested actions finish before the remaining commands of this action run.
                runAction(args[0])
            }

            "mkdir" -> {
                // make sure the path ends with exactly one directory separator
                val dir = args[0].removeSuffix(Path.getDirectorySeparator().toString()) + Path.getDirectorySeparator()
                val path = Path.parse(dir)
                if (!virtualSystem.fileSystem.exists(path))
                {
                    virtualSystem.fileSystem.makeDirectories(path)
                }
            }

            "write" -> {

                // Missing arguments default to empty strings, and property references in the
                // content are expanded before writing.
                val filename = if (args.size >= 1) args[0] else ""
                val content = if (args.size >= 2) args[1] else ""
                virtualSystem.writeFile(filename, systemProperties.expand(content));
            }

            "setprop" -> {
                // A setprop with fewer than two arguments is ignored.
                if (args.size >= 2)
                {
                    virtualSystem.setSystemProperty(args[0], systemProperties.expand(args[1]))
                }
            }
        }
    }

    class VirtualInitCommandExecutionFailedException(command: InitRc.Action.Command, throwable: Throwable): Throwable("Failed to execute command: $command", throwable) {}

}
