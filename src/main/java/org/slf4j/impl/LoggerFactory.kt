package org.slf4j.impl

import com.rentanex.common.logging.Handler
import com.rentanex.common.logging.LoggerAdapter
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

/**
 * Hands out loggers that pass every entry on to the given handler.
 */
class LoggerFactory(private val handler: Handler) : ILoggerFactory {
    override fun getLogger(name: String?): Logger = LoggerAdapter(name, handler)
}
