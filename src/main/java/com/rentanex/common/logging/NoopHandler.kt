/*
 * Accepts every log record and discards it without output.
 */
package com.rentanex.common.logging

class NoopHandler : Handler {
    override fun log(name: String, level: LogLevel, exception: Throwable?, message: String) {

    }
}
