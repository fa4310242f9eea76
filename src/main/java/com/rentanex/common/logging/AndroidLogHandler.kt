/*
 * Writes each log record to Android's system log under one fixed tag. It picks the Log method that
 * matches the level and passes the exception along when one is given.
 */
package com.rentanex.common.logging

import android.util.Log

class AndroidLogHandler(private val tag: String) : Handler {
    override fun log(name: String, level: LogLevel, exception: Throwable?, message: String) {
        // The logger name leads the text, e.g. name "Net" and message "timeout" give "Net:
        // timeout".
        val realMessage = "$name: $message"
        when (level) {
            LogLevel.VERBOSE -> if (exception != null) Log.v(tag, realMessage, exception)
                                else Log.v(tag, realMessage)
            LogLevel.DEBUG -> if (exception != null) Log.d(tag, realMessage, exception)
                              else Log.d(tag, realMessage)
            LogLevel.INFO -> if (exception != null) Log.i(tag, realMessage, exception)
                             else Log.i(tag, realMessage)
            LogLevel.WARN -> if (exception != null) Log.w(tag, realMessage, exception)
                             else Log.w(tag, realMessage)
            LogLevel.ERROR -> if (exception != null) Log.e(tag, realMessage, exception)
                              else Log.e(tag, realMessage)
            // Log.println takes no Throwable, so an exception given with ASSERT is not written.
            LogLevel.ASSERT -> Log.println(Log.ASSERT, tag, realMessage)
            else -> throw IllegalArgumentException()
        }
    }
}
