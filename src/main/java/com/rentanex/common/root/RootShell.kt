/*
 * Keeps one long-lived su process and runs commands through its stdin, reading stdout lines until
 * a marker line carrying the exit status. The constructor starts su and waits for an echo before
 * returning, and it turns I/O failures, interruption or 20 seconds without output into
 * RootNotAvailableException. executeRaw, the write helpers and close are synchronized on the
 * instance, so one command's write and read cannot interleave with another's.
 */
package com.rentanex.common.root

import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.shell.CommandResult
import com.rentanex.shell.Shell
import com.rentanex.shell.commands.Command
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RootShell : Shell {
    private val logger: Logger = LoggerFactory.getLogger(this.javaClass)

    private val process: Process
    private val reader: BufferedReader

    init {
        logger.debug("RootShell: Create")
        try {
            process = Runtime.getRuntime().exec("su")
            val stream = process.inputStream
            reader = BufferedReader(InputStreamReader(stream))

            try {
                val out = process.outputStream

                out.write("echo iamroot\n".toByteArray())
                process.outputStream.flush()
                val startTime = System.currentTimeMillis()
                // Wait up to 20 seconds until we have any output.
                while (true) {
                    // available() polls without blocking so the timeout can be checked; a bare
                    // readLine could wait indefinitely.
                    if (stream.available() > 0) {
                        break
                    }
                    Thread.sleep(100)
                    // Checked after each 100 ms sleep, so the wait ends on the first poll past
                    // 20000 ms, roughly the 200th.
                    if (System.currentTimeMillis() - startTime > 20000) {
                        logger.debug("Acquiring root timed out after " + (System.currentTimeMillis() - startTime) + "ms!")
                        throw RootNotAvailableException()
                    }
                }
                // The reply is compared only for logging; construction continues either way.
                val result = reader.readLine()

                if (result == "iamroot") {
                    logger.debug("RootShell: Created in " + (System.currentTimeMillis() - startTime) + "ms")
                } else {
                    logger.warn("RootShell: Create failed: result was '$result'!")
                }
            } catch (e: Exception) {
                // Stop su and close the reader before rethrowing so a failed start does not leave
                // the process or the stream open.
                process.destroy()
                reader.close()
                throw e
            }
        } catch (e: IOException) {
            logger.debug("RootShell: Create failed: IOException $e")
            // Both IOException and InterruptedException, including those rethrown by the inner
            // cleanup block, are reported as RootNotAvailableException.
            throw RootNotAvailableException()
        } catch (e: InterruptedException) {
            logger.debug("RootShell: Create failed: InterruptedException $e")
            throw RootNotAvailableException()
        }
    }

    @Synchronized
    private fun writeRaw(text: String) {
        try {
            val out = process.outputStream
            // Write errors are only printed; executeRaw then notices a dead shell when readLine
            // returns null or fails.
            out.write(text.toByteArray())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    private fun writeLine(text: String) {
        writeRaw(text + "\n")
        try {
            process.outputStream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun executeRaw(command: String): CommandResult {
        logger.debug("RootShell: Execute: " + command)
        // Run the command in a subshell, then print its exit status after a ### marker.
        writeLine("(" + command + "); ERROR=$?; echo; echo \"###\$ERROR\"")

        val builder = StringBuilder()

        while (true) {
            val line: String?

            try {
                line = reader.readLine()
                // A null line means su's output has ended, so the shell is treated as lost.
                if (line == null) {
                    throw RootNotAvailableException()
                }
            } catch (e: IOException) {
                throw RootNotAvailableException()
            }

            // A line starting with ### ends the command only if the rest parses as an Int;
            // otherwise it is kept as output. For output "a", then the extra echo's empty line,
            // then "###0", the builder holds "a\n\n" and the result is CommandResult(0, "a").
            if (line.startsWith("###")) {
                val statusCode = line.substring(3).toIntOrNull()
                if (statusCode != null) {
                    // remove whitespace from beginning
                    while (builder.isNotEmpty() && isWhitespace(builder[0])) {
                        builder.deleteCharAt(0)
                    }
                    // remove whitespace from end
                    while (builder.isNotEmpty() && isWhitespace(builder[builder.length - 1])) {
                        builder.deleteCharAt(builder.length - 1)
                    }

                    return CommandResult(statusCode, builder.toString())
                }
            }
            builder.append(line).append("\n")
        }
    }

    override fun execute(command: Command): CommandResult {
        return executeRaw(command.commandLine)
    }

    @Synchronized
    override fun close() {
        logger.debug("RootShell: Close")
        // exit lets su terminate, so waitFor below can return.
        writeLine("exit")

        try {
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        try {
            process.waitFor()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun isWhitespace(c: Char): Boolean {
        // Trims only these four characters, not other Unicode whitespace.
        return c == ' ' || c == '\t' || c == '\r' || c == '\n'
    }
}
