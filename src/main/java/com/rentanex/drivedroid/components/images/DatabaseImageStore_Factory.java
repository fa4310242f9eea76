/*
 * Supplies DatabaseImageStore objects through Dagger's Factory interface, pairing an
 * SQLiteOpenHelper with an RxDb. Callers either hold a factory made by create() and call get(), or
 * call provideInstance() directly; both routes end in the same constructor call.
 */
package com.rentanex.drivedroid.components.images;

import android.database.sqlite.SQLiteOpenHelper;

import com.rentanex.common.rx.RxDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseImageStore_Factory implements Factory<DatabaseImageStore> {
  private final Provider<SQLiteOpenHelper> sqliteOpenHelperProvider;

  private final Provider<RxDb> rxDbProvider;

  public DatabaseImageStore_Factory(
      Provider<SQLiteOpenHelper> sqliteOpenHelperProvider, Provider<RxDb> rxDbProvider) {
    this.sqliteOpenHelperProvider = sqliteOpenHelperProvider;
    this.rxDbProvider = rxDbProvider;
  }

  @Override
  public DatabaseImageStore get() {
    return provideInstance(sqliteOpenHelperProvider, rxDbProvider);
  }

  public static DatabaseImageStore provideInstance(
      Provider<SQLiteOpenHelper> sqliteOpenHelperProvider, Provider<RxDb> rxDbProvider) {
    // The helper is fetched before the RxDb because Java evaluates arguments left to right, and a
    // new store is built on each call.
    return new DatabaseImageStore(sqliteOpenHelperProvider.get(), rxDbProvider.get());
  }

  public static DatabaseImageStore_Factory create(
      Provider<SQLiteOpenHelper> sqliteOpenHelperProvider, Provider<RxDb> rxDbProvider) {
    return new DatabaseImageStore_Factory(sqliteOpenHelperProvider, rxDbProvider);
  }
}
