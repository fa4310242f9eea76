/*
 * Parses init.rc text read through a Shell into an InitRc of services and actions, following
 * import lines recursively. loadAll reads /init.rc first, then every file listed in three init
 * directories, and merges each result in that order. parseContent resets the shared lists and
 * parseState, then parseLines reads one token line at a time from InitRcTokenScanner and
 * dispatches on its first word. "on" and "service" close the open section through finishState and
 * start a new one, while option and command keywords append to the open section. parseContent
 * returns copies of the lists, so the recursive loadFile calls for imports, which clear those
 * lists again, cannot change a result already returned.
 */
package com.rentanex.drivedroid.system.initrc

import com.rentanex.filesystem.Path
import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import com.rentanex.shell.commands.LsCommand
import com.rentanex.shell.readFile
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class InitRcParser(private val shell: Shell, private val systemProperties: SystemProperties) {
    companion object {
        fun load(shell: Shell, systemProperties: SystemProperties): InitRc {
            val parser = InitRcParser(shell, systemProperties)
            return parser.loadAll()
        }
    }

    private val logger: Logger = LoggerFactory.getLogger(InitRcParser::class.java)
    /**
     * These lists and parseState are per-instance scratch state, overwritten by every parseContent
     * call, so one parser must not parse two files at the same time.
     */
    private val services = ArrayList<InitRc.Service>()
    private val actions = ArrayList<InitRc.Action>()
    private val importedPaths = ArrayList<String>()
    private var parseState: ParseState = GlobalParseState()

    /**
     * Collects tokens until a "\n" token and returns only non-empty lines, so blank and
     * comment-only lines are skipped. A last line without a trailing newline is still returned,
     * and null comes back only at end of input with nothing pending.
     */
    private fun readLine(scanner: InitRcTokenScanner): List<String>? {
        val line = ArrayList<String>()

        while (true) {
            val token = scanner.nextToken() ?: return if (line.size == 0) {
                null
            } else {
                line
            }

            // nextToken only peeks at the buffered token, so without consume the same token would
            // be returned forever.
            scanner.consume()

            if (token == "\n") {
                if (line.size != 0) {
                    return line
                }
            } else {
                line.add(token)
            }
        }
    }

    /**
     * Commits the open section to services or actions. It runs before each new section and once at
     * the end of parseLines, so the last section of a file is kept.
     */
    fun finishState() {
        when (val state = parseState) {
            is GlobalParseState -> {
                // Nothing special to be done if we are in the global parse state when ending the current state.
            }
            is ServiceParseState -> {
                services.add(InitRc.Service(state.name, state.pathName, state.args, state.options))
            }
            is ActionParseState -> {
                actions.add(InitRc.Action(state.triggers, state.commands))
            }
        }
    }

    /**
     * Option lines attach to the most recently started service and are dropped with a warning
     * anywhere else, for example before the first "service" line.
     */
    fun addOption(token: String, args: List<String>) {
        when (val state = parseState) {
            is ServiceParseState -> {
                state.options.add(InitRc.Service.Option(token, args))
            }
            else -> {
                logger.warn("Found option ($token) while not parsing Service. Ignoring line.")
            }
        }
    }

    /**
     * Command lines attach to the most recent "on" section and are dropped with a warning anywhere
     * else.
     */
    fun addCommand(token: String, args: List<String>) {
        when (val state = parseState) {
            is ActionParseState -> {
                state.commands.add(InitRc.Action.Command(token, args))
            }
            else -> {
                logger.warn("Found command ($token) while not parsing Action. Ignoring line.")
            }
        }
    }

    fun startAction(args: List<String>) {
        finishState()

        // XXX: What is this `&&` for anyway?
        val triggers = args.filter { it != "&&" }
        // For example, "on property:a=1 && boot" gives the triggers [property:a=1, boot].
        parseState = ActionParseState(triggers, ArrayList())
    }

    fun startService(args: List<String>) {
        finishState()

        // This needs at least two words after "service". For example, "service foo /system/bin/foo
        // --x" gives name foo, pathName /system/bin/foo and args [--x].
        parseState = ServiceParseState(args[0], args[1], args.drop(2), ArrayList())
    }

    /**
     * Only records the path after property expansion. loadFile reads the recorded imports once the
     * whole file is parsed.
     */
    fun importFile(args: List<String>) {
        val path = systemProperties.expand(args[0])
        importedPaths.add(path) // TODO: check if it is ok to expand properties here
    }

    fun parseLines(content: String) {
        val scanner = InitRcTokenScanner(content)

        while (true) {
            val words = readLine(scanner) ?: break

            // words is never empty because readLine returns only non-empty lines.
            val token = words[0]
            val args = words.drop(1)

            // Keywords not listed here match no branch and are ignored without a warning.
            when (token) {
                "on" -> startAction(args)
                "service" -> startService(args)
                "import" -> importFile(args)
                "writepid",
                "capabilities",
                "oneshot",
                "oom_score_adjust",
                "priority",
                "setenv",
                "socket",
                "file",
                "user",
                "class",
                "group",
                "disabled",
                "onrestart",
                "seclabel",
                "console",
                "namespace",
                "critical" -> addOption(token, args)
                "restart",
                "umount",
                "ifup",
                "exec",
                "chmod",
                "setrlimit",
                "trigger",
                "chown",
                "restorecon_recursive",
                "write",
                "mount",
                "hostname",
                "start",
                "verity_update_state",
                "sysclktz",
                "bootchart",
                "symlink",
                "setprop",
                "wait",
                "powerctl",
                "wait_for_prop",
                "rm",
                "mount_all",
                "stop",
                "loglevel",
                "insmod",
                "verity_load_state",
                "restorecon",
                "enable",
                "copy",
                "class_reset",
                "export",
                "domainname",
                "class_start",
                "mkdir",
                "load_persist_props",
                "rmdir",
                "class_stop",
                "load_all_props",
                "swapon_all" -> addCommand(token, args)
            }
        }

        finishState()
    }

    /**
     * Plain concatenation with A first, so entries keep load order and duplicates are not removed.
     */
    fun merge(initrcA: InitRc, initrcB: InitRc): InitRc {
        return InitRc(initrcA.services + initrcB.services,
                      initrcA.actions + initrcB.actions)
    }

    /**
     * Depth-first: a file's own entries come first, followed by each import in the order its
     * import lines appeared, and imports of imports are loaded recursively.
     */
    fun loadFile(filename: String): InitRc {
        val text = try {
            shell.readFile(filename)
        } catch (e: CommandResultException) {
            // A file that cannot be read yields an empty InitRc.
            return InitRc(emptyList(), emptyList())
        }

        val file = parseContent(text)

        var rc = InitRc(file.services, file.actions)

        for (path in file.imports) {
            val importedRc = loadFile(path)
            rc = merge(rc, importedRc)
        }

        return rc
    }

    /**
     * Files in each directory are loaded in sorted name order. For example, an ls output of
     * "b.rc\na.rc\n" loads a.rc before b.rc, and all of them come after /init.rc.
     */
    fun loadAll(): InitRc {
        var rc = loadFile("/init.rc")

        for (initDir in arrayOf("/system/etc/init/", "/vendor/etc/init/", "/odm/etc/init/")) {
            val importFiles = shell.execute(LsCommand(initDir))
                .stdout
                .split("\n")
                .filter { it.isNotBlank() }
                .sorted()
                .map { filename -> Path.parse(initDir).resolveFile(filename) }

            for (importFile in importFiles) {
                val importedRc = loadFile(importFile.toString())
                rc = merge(rc, importedRc)
            }
        }

        return rc
    }

    /**
     * Resets all shared state so that each call parses only the given content.
     */
    fun parseContent(content: String): InitRcFile {
        parseState = GlobalParseState()
        actions.clear()
        services.clear()
        importedPaths.clear()

        parseLines(content)

        return InitRcFile(services.toList(), actions.toList(), importedPaths.toList())
    }

    interface ParseState

    class GlobalParseState : ParseState

    /**
     * commands is mutable so that addCommand can append in place while the section is open.
     */
    data class ActionParseState(val triggers: List<String>, val commands: MutableList<InitRc.Action.Command>) : ParseState

    data class ServiceParseState(val name: String, val pathName: String, val args: List<String>, val options: MutableList<InitRc.Service.Option>) : ParseState
}
