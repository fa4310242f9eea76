/*
 * Supplies LogcatStore objects to Dagger through one shared factory instance returned by create(),
 * while each get() builds a new LogcatStore that needs no dependencies.
 */
package com.rentanex.drivedroid.components.logcat;

import dagger.internal.Factory;

public final class LogcatStore_Factory implements Factory<LogcatStore> {
  private static final LogcatStore_Factory INSTANCE = new LogcatStore_Factory();

  @Override
  public LogcatStore get() {
    return newInstance();
  }

  public static LogcatStore_Factory create() {
    return INSTANCE;
  }

  public static LogcatStore newInstance() {
    return new LogcatStore();
  }
}
