/*
 * Dagger factory for CrashlyticsExceptionLogger. get() goes through createInstance() to the static
 * newInstance(), which asks the SharedPreferences provider for a value at that moment and passes
 * it to the logger's constructor. Nothing is cached, so every get() builds a new logger.
 */
package com.rentanex.drivedroid.common;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CrashlyticsExceptionLogger_Factory implements Factory<CrashlyticsExceptionLogger> {
    public CrashlyticsExceptionLogger_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public CrashlyticsExceptionLogger get() {
        return this.createInstance();
    }

    public CrashlyticsExceptionLogger createInstance() {
        return newInstance(this.sharedPreferencesProvider);
    }

    public static CrashlyticsExceptionLogger newInstance(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new CrashlyticsExceptionLogger(sharedPreferencesProvider.get());
    }

    /**
     * Static alternative to the constructor that keeps no cache, so each call returns a new
     * factory.
     */
    public static CrashlyticsExceptionLogger_Factory create(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new CrashlyticsExceptionLogger_Factory(sharedPreferencesProvider);
    }

    private final Provider<SharedPreferences> sharedPreferencesProvider;
}
