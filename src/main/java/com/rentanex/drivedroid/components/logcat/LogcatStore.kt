/*
 * Runs logcat as a process and exposes its output as observables of lines. readLinesFromCommand
 * streams the process's standard output on a new thread. The live stream is parsed and shared,
 * while the one-shot dump keeps only its last 1000 lines.
 */
package com.rentanex.drivedroid.components.logcat

import com.rentanex.common.rx.filterNull

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import javax.inject.Inject
import javax.inject.Singleton

import rx.Emitter
import rx.Observable
import rx.schedulers.Schedulers

@Singleton
class LogcatStore
@Inject constructor() {
    private val rawLogcat = readLinesFromCommand("logcat -v brief")
    // publish().refCount() lets concurrent subscribers share one upstream subscription instead of
    // each starting its own command.
    private val logLines = rawLogcat.map { parseLogcatLine(it) }.filterNull().publish().refCount()

    private val rawRecentLogcat = readLinesFromCommand("logcat -d -v brief").takeLast(1000)
    private val recentLogLines = rawRecentLogcat.map { parseLogcatLine(it) }.filterNull()

    private fun readLinesFromCommand(command: String): Observable<String> {
        return Observable.fromEmitter<String>({ emitter ->
            try {
                val process = Runtime.getRuntime().exec(command)
                BufferedReader(InputStreamReader(process.inputStream)).useLines { lines ->
                    lines.forEach { emitter.onNext(it) }
                }
            } catch(e: IOException) { }

            // An IOException while starting or reading ends the stream normally rather than with
            // an error.
            emitter.onCompleted()
        }, Emitter.BackpressureMode.BUFFER)
            .subscribeOn(Schedulers.newThread())
    }

    // Brief format: "L/tag(pid): message"
    private val lineRegex = Regex("^([VDIWEAF])\\/([^)]{0,23}?)\\(\\s*(\\d+)\\):\\s+(.*)$")
    // Lines that do not match the brief format give null, and filterNull then drops them.
    private fun parseLogcatLine(line: String): LogcatLine? {
        return lineRegex.find(line)?.let {
            // For example, "I/ActivityManager( 123): Start" yields level I, tag ActivityManager,
            // pid 123 and message Start.
            LogcatLine(it.groupValues[1], it.groupValues[2], it.groupValues[3].toLong(), it.groupValues[4])
        }
    }

    // Returns raw dump lines, not parsed ones, and each subscription runs the command again.
    fun recentLines(): Observable<String> = rawRecentLogcat
}
