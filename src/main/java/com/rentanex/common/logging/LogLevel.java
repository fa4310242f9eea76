/*
 * Six log severities, VERBOSE through ASSERT, passed to Handler.log.
 */
package com.rentanex.common.logging;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT;
}
