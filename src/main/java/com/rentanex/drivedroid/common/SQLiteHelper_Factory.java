/*
 * Dagger factory for SQLiteHelper. Each get() goes through createInstance() to newInstance(),
 * which fetches a Context from the provider at that moment and builds a new SQLiteHelper around
 * it.
 */
package com.rentanex.drivedroid.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SQLiteHelper_Factory implements Factory<SQLiteHelper> {
    public SQLiteHelper_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SQLiteHelper get() {
        return this.createInstance();
    }

    public SQLiteHelper createInstance() {
        return newInstance(this.contextProvider);
    }

    /**
     * Static path that builds a helper directly from a Context provider.
     */
    public static SQLiteHelper newInstance(Provider<Context> contextProvider) {
        return new SQLiteHelper(contextProvider.get());
    }

    public static SQLiteHelper_Factory create(Provider<Context> contextProvider) {
        return new SQLiteHelper_Factory(contextProvider);
    }

    private final Provider<Context> contextProvider;
}
