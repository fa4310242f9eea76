package com.rentanex.drivedroid.common

import android.util.Log
import java.util.LinkedList

/*
 * Keeps a backlog of the most recent log messages
 */
object DLog {
    private val tag = "drivedroid"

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
        // Caps the backlog at 64 entries by dropping the oldest before each add.
        while (entries.size >= 64) {
            entries.removeFirst()
        }
        entries.addLast(type + ":" + message)
    }

    fun info(message: String) {
        add("I", message)
        Log.i(tag, message)
    }
}
