/*
 * Exposes a SQLiteHelper as a plain SQLiteOpenHelper binding: get() resolves the helper provider
 * and passes the helper to IOModule.provideSQLiteOpenHelper, whose result is returned after a null
 * check. Nothing is cached, so repeated get() calls reach the provider and the module each time.
 */
package com.rentanex.drivedroid.di;

import android.database.sqlite.SQLiteOpenHelper;

import com.rentanex.drivedroid.common.SQLiteHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IOModule_ProvideSQLiteOpenHelper$app_paidReleaseFactory
  implements Factory<SQLiteOpenHelper>
{
  private final IOModule module;
  private final Provider<SQLiteHelper> sqliteHelperProvider;
  
  public IOModule_ProvideSQLiteOpenHelper$app_paidReleaseFactory(IOModule paramIOModule, Provider<SQLiteHelper> paramProvider)
  {
    this.module = paramIOModule;
    this.sqliteHelperProvider = paramProvider;
  }
  
  @Override
  public SQLiteOpenHelper get()
  {
    return getValue();
  }
  
  public SQLiteOpenHelper getValue()
  {
    return provideInstance(this.module, this.sqliteHelperProvider);
  }
  
  public static SQLiteOpenHelper provideInstance(IOModule paramIOModule, Provider<SQLiteHelper> paramProvider)
  {
    return provideOpenHelper(paramIOModule, paramProvider.get());
  }
  
  public static IOModule_ProvideSQLiteOpenHelper$app_paidReleaseFactory create(IOModule paramIOModule, Provider<SQLiteHelper> paramProvider)
  {
    return new IOModule_ProvideSQLiteOpenHelper$app_paidReleaseFactory(paramIOModule, paramProvider);
  }
  
  /**
   * Static, so component code can call it with a helper it has already resolved; throws
   * NullPointerException with the fixed message when the module returns null.
   */
  public static SQLiteOpenHelper provideOpenHelper(IOModule paramIOModule, SQLiteHelper paramSQLiteHelper)
  {
    return Preconditions.checkNotNull(paramIOModule.provideSQLiteOpenHelper(paramSQLiteHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
