/*
 * Contract for reporting a Throwable; implementations decide where it goes.
 */
package com.rentanex.drivedroid.common;

public interface ExceptionLogger {
   void log(Throwable throwable);
}
