/*
 * Dagger factory for PersistentPreferences. get() delegates to createInstance(), which calls the
 * static newInstance(); that method resolves the SharedPreferences provider on each call and wraps
 * the result in a new PersistentPreferences. Because no instance is kept, repeated get() calls
 * return separate objects.
 */
package com.rentanex.drivedroid.common;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersistentPreferences_Factory implements Factory<PersistentPreferences> {
    public PersistentPreferences_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public PersistentPreferences get() {
        return this.createInstance();
    }

    public PersistentPreferences createInstance() {
        return newInstance(this.sharedPreferencesProvider);
    }

    /**
     * Usable without a factory instance; the provider is read once for this single construction.
     */
    public static PersistentPreferences newInstance(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PersistentPreferences(sharedPreferencesProvider.get());
    }

    public static PersistentPreferences_Factory create(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PersistentPreferences_Factory(sharedPreferencesProvider);
    }

    private final Provider<SharedPreferences> sharedPreferencesProvider;
}
