/*
 * Runs each command object's commandLine through /bin/sh -c on the host and checks that paths and
 * text containing quotes, $, backquotes, ; and * reach the command unchanged, by exit code or
 * stdout.
 */
package com.rentanex.shell.commands

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class QuotingTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** A name sh would split, expand or end a quote at if it reached it unquoted. */
    private val awkward = "it's a \"dir\" \$HOME `id`;*"

    private class Result(val exitCode: Int, val stdout: String)

    private fun sh(command: Command): Result {
        val process = ProcessBuilder("/bin/sh", "-c", command.commandLine).start()
        /**
         * All of stdout is read before waitFor, so a large output cannot fill the pipe and leave
         * the process blocked.
         */
        val stdout = process.inputStream.bufferedReader().readText()
        return Result(process.waitFor(), stdout)
    }

    @Test
    fun catReadsAFileWhoseNameHasQuotes() {
        // Both the folder and the file are named awkward, so the path holds the name twice.
        val file = File(folder.newFolder(awkward), awkward).apply { writeText("content") }
        assertEquals("content", sh(CatCommand(file.path)).stdout)
    }

    @Test
    fun echoPrintsTextWithQuotesLiterally() {
        assertEquals("$awkward\n", sh(EchoCommand(awkward)).stdout)
        // Without the trailing newline the output must be the text alone.
        assertEquals(awkward, sh(EchoCommand(awkward, trailingNewline = false)).stdout)
    }

    @Test
    fun redirectWritesToAPathWithQuotes() {
        val file = File(folder.root, awkward)
        assertEquals(0, sh(RedirectCommand(EchoCommand("x"), file.path)).exitCode)
        assertEquals("x\n", file.readText())
    }

    @Test
    fun existsTestSeesOnlyThePathGiven() {
        val file = File(folder.root, awkward)
        // test -e exits with 1 before the file exists and 0 after; if $HOME or * were expanded, a
        // different path would be tested.
        assertEquals(1, sh(TestCommand(ExistsTestCommandExpression(file.path))).exitCode)
        file.writeText("")
        assertEquals(0, sh(TestCommand(ExistsTestCommandExpression(file.path))).exitCode)
    }

    @Test
    fun findMatchesANamePatternWithQuotes() {
        val file = File(folder.newFolder("d"), awkward).apply { writeText("") }
        // The pattern it's* holds both a quote and a glob; find must receive it as given, so only
        // this file matches and its full path is printed.
        assertEquals("${file.path}\n", sh(FindCommand(file.parent, "it's*")).stdout)
    }
}
