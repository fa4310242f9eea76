/*
 * Sink that takes one log record per call: tag, severity, throwable and message.
 */
package com.rentanex.common.logging;

public interface Handler {
    void log(String tag, LogLevel level, Throwable t, String message);
}
