/*
 * Passes a record to the wrapped handler only when its level compares at or above the minimal
 * level; other records are dropped.
 */
package com.rentanex.common.logging

class LogLevelFilterLogHandler(private val minimalLevel: LogLevel, private val handler: Handler) : Handler {
    override fun log(name: String, level: LogLevel, exception: Throwable?, message: String) {
        if (level >= minimalLevel) {
            handler.log(name, level, exception, message)
        }
    }
}
