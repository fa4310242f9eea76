/*
 * Supplies a SQLiteOpenHelper to Dagger by calling ApplicationModule.provideSqlSqLiteOpenHelper
 * with a Context from the provider. The factory keeps no instance of its own, so each get call
 * runs the module method again and returns whatever it yields.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSqlSqLiteOpenHelperFactory implements Factory<SQLiteOpenHelper> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  @Override
  public SQLiteOpenHelper get() {
    return provideSqlSqLiteOpenHelper();
  }

  public ApplicationModule_ProvideSqlSqLiteOpenHelperFactory(ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * A null helper from the module is turned into a NullPointerException with a fixed message, so
   * callers can rely on a non-null return.
   */
  public SQLiteOpenHelper provideSqlSqLiteOpenHelper() {
    SQLiteOpenHelper result = module.provideSqlSqLiteOpenHelper(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<SQLiteOpenHelper> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSqlSqLiteOpenHelperFactory(module, contextProvider);
  }
}
