/*
 * Exposes SQLiteOpenHelper backed by SQLiteHelper. Each get() takes a SQLiteHelper from its
 * provider and hands it to IOModule.provideSQLiteOpenHelper, which returns the SQLiteOpenHelper
 * callers receive.
 */
package com.rentanex.drivedroid.di;

import android.database.sqlite.SQLiteOpenHelper;

import com.rentanex.drivedroid.common.SQLiteHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IOModule_ProvideSQLiteOpenHelperFactory implements Factory<SQLiteOpenHelper> {
  private final IOModule module;
  private final Provider<SQLiteHelper> sqLiteHelperProvider;

  public IOModule_ProvideSQLiteOpenHelperFactory(IOModule module,
      Provider<SQLiteHelper> sqLiteHelperProvider) {  
    assert module != null;
    this.module = module;
    assert sqLiteHelperProvider != null;
    this.sqLiteHelperProvider = sqLiteHelperProvider;
  }

  /**
   * Nothing is cached here, so whether one database helper is shared depends on the provider and
   * the module. A null return raises a NullPointerException.
   */
  @Override
  public SQLiteOpenHelper get() {  
    return Preconditions.checkNotNull(
        module.provideSQLiteOpenHelper(sqLiteHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SQLiteOpenHelper> create(
      IOModule module, Provider<SQLiteHelper> sqLiteHelperProvider) {  
    return new IOModule_ProvideSQLiteOpenHelperFactory(module, sqLiteHelperProvider);
  }
}
