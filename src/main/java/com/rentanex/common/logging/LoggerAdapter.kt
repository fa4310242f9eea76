/*
 * Lets code written against SLF4J log through a single Handler. Each level method formats its
 * message with SLF4J's MessageFormatter and forwards the name, level, exception and text to that
 * handler. Trace maps to VERBOSE, and debug, info, warn and error map to the levels of the same
 * name. The base class ignores markers, and every level reports itself enabled, so any filtering
 * must happen in the handler chain, for example in a LogLevelFilterLogHandler.
 */
package com.rentanex.common.logging

import org.slf4j.helpers.MarkerIgnoringBase
import org.slf4j.helpers.MessageFormatter

internal class LoggerAdapter(name: String?, private val handler: Handler) : MarkerIgnoringBase() {

    init {
        // The base class keeps the logger name in this field, and every forwarded record carries
        // it.
        this.name = name
    }

    /**
     * All five is...Enabled checks share this constant true, so callers always build and pass
     * their messages.
     */
    private val isEnabled: Boolean
        get() = true

    /**
     * The message is passed as is, and braces in it are not treated as placeholders.
     */
    private fun logPlain(level: LogLevel, message: String) {
        handler.log(name, level, null, message)
    }

    private fun logWithArg(level: LogLevel, format: String, arg: Any?) {
        // Fills one placeholder, e.g. "took {} ms" with 42 gives "took 42 ms"; no exception is
        // forwarded.
        handler.log(name, level, null, MessageFormatter.format(format, arg).message)
    }

    private fun logWithArgs(level: LogLevel, format: String, arg1: Any?, arg2: Any?) {
        // MessageFormatter may return a trailing Throwable argument as the tuple's throwable,
        // which is then forwarded with the text.
        val tuple = MessageFormatter.format(format, arg1, arg2)
        handler.log(name, level, tuple.throwable, tuple.message)
    }

    // Each array element fills its own placeholder
    private fun logWithArray(level: LogLevel, format: String, arguments: Array<out Any>) {
        // Any exception among the arguments is not forwarded; the handler receives null.
        handler.log(name, level, null, MessageFormatter.arrayFormat(format, arguments).message)
    }

    /**
     * The (msg, Throwable) overloads use this, and the message is not formatted.
     */
    private fun logThrowable(level: LogLevel, message: String, throwable: Throwable) {
        handler.log(name, level, throwable, message)
    }

    override fun isTraceEnabled(): Boolean {
        return isEnabled
    }

    override fun trace(msg: String) {
        logPlain(LogLevel.VERBOSE, msg)
    }

    override fun trace(format: String, arg: Any?) {
        logWithArg(LogLevel.VERBOSE, format, arg)
    }

    override fun trace(format: String, arg1: Any?, arg2: Any?) {
        logWithArgs(LogLevel.VERBOSE, format, arg1, arg2)
    }

    /**
     * The Kotlin vararg arrives as an array and is handed straight to arrayFormat.
     */
    override fun trace(format: String, vararg arguments: Any) {
        logWithArray(LogLevel.VERBOSE, format, arguments)
    }

    override fun trace(msg: String, t: Throwable) {
        logThrowable(LogLevel.VERBOSE, msg, t)
    }

    override fun isDebugEnabled(): Boolean {
        return isEnabled
    }

    override fun debug(msg: String) {
        logPlain(LogLevel.DEBUG, msg)
    }

    override fun debug(format: String, arg: Any?) {
        logWithArg(LogLevel.DEBUG, format, arg)
    }

    override fun debug(format: String, arg1: Any?, arg2: Any?) {
        logWithArgs(LogLevel.DEBUG, format, arg1, arg2)
    }

    override fun debug(format: String, vararg arguments: Any) {
        logWithArray(LogLevel.DEBUG, format, arguments)
    }

    override fun debug(msg: String, t: Throwable) {
        logThrowable(LogLevel.DEBUG, msg, t)
    }

    override fun isInfoEnabled(): Boolean {
        return isEnabled
    }

    override fun info(msg: String) {
        logPlain(LogLevel.INFO, msg)
    }

    override fun info(format: String, arg: Any?) {
        logWithArg(LogLevel.INFO, format, arg)
    }

    override fun info(format: String, arg1: Any?, arg2: Any?) {
        logWithArgs(LogLevel.INFO, format, arg1, arg2)
    }

    override fun info(format: String, vararg arguments: Any) {
        logWithArray(LogLevel.INFO, format, arguments)
    }

    override fun info(msg: String, t: Throwable) {
        logThrowable(LogLevel.INFO, msg, t)
    }

    override fun isWarnEnabled(): Boolean {
        return isEnabled
    }

    override fun warn(msg: String) {
        logPlain(LogLevel.WARN, msg)
    }

    override fun warn(format: String, arg: Any?) {
        logWithArg(LogLevel.WARN, format, arg)
    }

    override fun warn(format: String, arg1: Any?, arg2: Any?) {
        logWithArgs(LogLevel.WARN, format, arg1, arg2)
    }

    override fun warn(format: String, vararg arguments: Any) {
        logWithArray(LogLevel.WARN, format, arguments)
    }

    override fun warn(msg: String, t: Throwable) {
        logThrowable(LogLevel.WARN, msg, t)
    }

    override fun isErrorEnabled(): Boolean {
        return isEnabled
    }

    override fun error(msg: String) {
        logPlain(LogLevel.ERROR, msg)
    }

    override fun error(format: String, arg: Any?) {
        logWithArg(LogLevel.ERROR, format, arg)
    }

    override fun error(format: String, arg1: Any?, arg2: Any?) {
        logWithArgs(LogLevel.ERROR, format, arg1, arg2)
    }

    override fun error(format: String, vararg arguments: Any) {
        logWithArray(LogLevel.ERROR, format, arguments)
    }

    override fun error(msg: String, t: Throwable) {
        logThrowable(LogLevel.ERROR, msg, t)
    }
}
