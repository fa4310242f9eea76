/*
 * Dagger factory that produces RxDb over an SQLiteOpenHelper. Each get() goes through the static
 * provideInstance, which asks the provider for a helper and builds a new RxDb around it; create()
 * only wraps the given provider in a new factory.
 */
package com.rentanex.common.rx;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RxDb_Factory implements Factory<RxDb> {
    private final Provider<SQLiteOpenHelper> sqliteOpenHelperProvider;

    public RxDb_Factory(Provider<SQLiteOpenHelper> sqliteOpenHelperProvider) {
        this.sqliteOpenHelperProvider = sqliteOpenHelperProvider;
    }

    @Override
    public RxDb get() {
        return provideInstance(sqliteOpenHelperProvider);
    }

    public static RxDb provideInstance(Provider<SQLiteOpenHelper> sqliteOpenHelperProvider) {
        return new RxDb(sqliteOpenHelperProvider.get());
    }

    public static RxDb_Factory create(Provider<SQLiteOpenHelper> sqliteOpenHelperProvider) {
        return new RxDb_Factory(sqliteOpenHelperProvider);
    }
}
