/*
 * Builds DatabaseImageStore instances for Dagger from an SQLiteOpenHelper provider and an RxDb
 * provider. Both providers are only stored until get is called.
 */
package com.rentanex.drivedroid.components.images.sources;

import android.database.sqlite.SQLiteOpenHelper;

import com.rentanex.common.rx.RxDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseImageStore_Factory implements Factory<DatabaseImageStore> {
  private final Provider<SQLiteOpenHelper> sqliteOpenHelperProvider;

  private final Provider<RxDb> rxDbProvider;

  public DatabaseImageStore_Factory(
      Provider<SQLiteOpenHelper> sqliteOpenHelperProvider,
      Provider<RxDb> rxDbProvider) {
    assert sqliteOpenHelperProvider != null;
    this.sqliteOpenHelperProvider = sqliteOpenHelperProvider;
    assert rxDbProvider != null;
    this.rxDbProvider = rxDbProvider;
  }

  @Override
  public DatabaseImageStore get() {
    // Every call builds a new store and asks both providers again, helper first. Any sharing of
    // instances comes from the scope that wraps this factory.
    return new DatabaseImageStore(sqliteOpenHelperProvider.get(), rxDbProvider.get());
  }

  public static Factory<DatabaseImageStore> create(
      Provider<SQLiteOpenHelper> sqliteOpenHelperProvider,
      Provider<RxDb> rxDbProvider) {
    return new DatabaseImageStore_Factory(sqliteOpenHelperProvider, rxDbProvider);
  }
}
