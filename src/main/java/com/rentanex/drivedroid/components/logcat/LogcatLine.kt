/*
 * Holds one parsed logcat entry: its level letter, tag, process id and message text.
 */
package com.rentanex.drivedroid.components.logcat

data class LogcatLine(
        val level: String,
        val tag: String,
        val pid: Long,
        val message: String
)
