/*
 * Forwards messages to Android's log under one tag and keeps the most recent 64 in memory, each
 * prefixed with a level letter, so dump can return them as newline-separated text.
 */
package com.rentanex.drivedroid.common

import android.util.Log
import java.util.LinkedList

/*
 * Keeps a backlog of the most recent log messages
 */
object DLog {
    private val tag = "drivedroid"

    /**
     * Guarded by the synchronized add and dump; the oldest entry sits first.
     */
    private val entries = LinkedList<String>()
    @Synchronized fun dump(): String {
        val sb = StringBuilder()
        for (s in entries) {
            sb.append(s)
            sb.append("\n")
        }
        return sb.toString()
    }

    @Synchronized fun add(type: String, message: String) {
        // Removes oldest entries until fewer than 64 remain, so the backlog holds at most 64 after
        // the append.
        while (entries.size >= 64) {
            entries.removeFirst()
        }
        // Stored as, for example, W:message.
        entries.addLast(type + ":" + message)
    }

    @JvmStatic fun info(message: String) {
        add("I", message)
        Log.i(tag, message)
    }

    @JvmStatic fun log(message: String) {
        add("V", message)
        Log.v(tag, message)
    }

    @JvmStatic fun log(message: String, throwable: Throwable) {
        // The backlog keeps only the throwable's toString, while Log.v also receives its stack
        // trace.
        add("V", message + ": " + throwable)
        Log.v(tag, message, throwable)
    }

    @JvmStatic fun debug(message: String) {
        add("D", message)
        Log.d(tag, message)
    }

    @JvmStatic fun warn(message: String) {
        add("W", message)
        Log.w(tag, message)
    }

    @JvmStatic fun error(message: String) {
        add("E", message)
        Log.e(tag, message)
    }

    @JvmStatic fun error(message: String, throwable: Throwable) {
        add("E", message + ": " + throwable)
        Log.e(tag, message, throwable)
    }
}
