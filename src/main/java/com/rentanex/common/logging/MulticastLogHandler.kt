/*
 * Sends each record to every handler in list order; with an empty list, records go nowhere.
 */
package com.rentanex.common.logging

class MulticastLogHandler(
        private val handlers: List<Handler>) : Handler {

    override fun log(name: String, level: LogLevel, exception: Throwable?, message: String) {
        for (handler in handlers) {
            handler.log(name, level, exception, message)
        }
    }
}
