/*
 * Supplies the SQLiteOpenHelper for injection. get forwards to provideSqliteOpenHelper, which
 * fetches a Context from contextProvider and hands it to
 * ApplicationModule.provideSqliteOpenHelper. Nothing is cached here, so repeated get calls reach
 * the module each time.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSqliteOpenHelperFactory implements Factory<SQLiteOpenHelper> {

  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  @Override
  public SQLiteOpenHelper get() {
    return provideSqliteOpenHelper();
  }

  /**
   * Both references must be non-null, but the asserts check this only when assertions are enabled.
   */
  public ApplicationModule_ProvideSqliteOpenHelperFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public SQLiteOpenHelper provideSqliteOpenHelper() {  
    return Preconditions.checkNotNull(module.provideSqliteOpenHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SQLiteOpenHelper> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideSqliteOpenHelperFactory(module, contextProvider);
  }
}
