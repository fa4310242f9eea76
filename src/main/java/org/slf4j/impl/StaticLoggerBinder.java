package org.slf4j.impl;

import com.rentanex.common.logging.NoopHandler;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * The SLF4J 1.7 binding of this app. org.slf4j.LoggerFactory asks it for the factory on every
 * getLogger call, so a factory set with setLoggerFactory serves every logger made afterwards. Until
 * then loggers discard what they are given.
 */
public final class StaticLoggerBinder implements LoggerFactoryBinder {

    public static final StaticLoggerBinder INSTANCE = new StaticLoggerBinder();

    /**
     * Read by SLF4J to check the binding against its API version; not final, so it is not inlined.
     */
    public static String REQUESTED_API_VERSION = "1.7.25";

    private volatile ILoggerFactory loggerFactory = new LoggerFactory(new NoopHandler());

    private StaticLoggerBinder() {
    }

    public static StaticLoggerBinder getSingleton() {
        return INSTANCE;
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    @Override
    public String getLoggerFactoryClassStr() {
        return loggerFactory.getClass().getName();
    }

    public void setLoggerFactory(ILoggerFactory loggerFactory) {
        this.loggerFactory = loggerFactory;
    }
}
