/*
 * Writes each record as a line in the Crashlytics log, prefixed with a one-letter level code, and
 * reports any exception to Crashlytics as a separate event.
 */
package com.rentanex.common.logging

import com.crashlytics.android.Crashlytics

class FabricLogHandler : Handler {
    override fun log(name: String, level: LogLevel, exception: Throwable?, message: String) {
        val levelChar = when (level) {
            LogLevel.VERBOSE -> "V"
            LogLevel.DEBUG -> "D"
            LogLevel.INFO -> "I"
            LogLevel.WARN -> "W"
            LogLevel.ERROR -> "E"
            LogLevel.ASSERT -> "A"
            else -> throw IllegalArgumentException()
        }
        
        // E.g. ERROR from "Net" with "timeout" becomes "E Net: timeout".
        Crashlytics.log("$levelChar $name: $message")
        if (exception != null) {
            Crashlytics.logException(exception)
        }
    }
}
