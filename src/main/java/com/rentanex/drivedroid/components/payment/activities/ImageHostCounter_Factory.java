/*
 * Builds ImageHostCounter objects from a Preferences provider. Each get call goes through
 * newImageHostCounter, which asks the provider for Preferences and constructs a new counter, so
 * this factory never keeps an instance between calls.
 */
package com.rentanex.drivedroid.components.payment.activities;

import com.rentanex.drivedroid.common.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageHostCounter_Factory implements Factory<ImageHostCounter> {

    private final Provider<Preferences> preferencesProvider;

    @Override
    public ImageHostCounter get() {
        return newImageHostCounter();
    }

    public ImageHostCounter_Factory(Provider<Preferences> preferencesProvider) {
        // This null check runs only when assertions are enabled.
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public ImageHostCounter newImageHostCounter() {
        return new ImageHostCounter(preferencesProvider.get());
    }

    public static Factory<ImageHostCounter> create(Provider<Preferences> preferencesProvider) {
        return new ImageHostCounter_Factory(preferencesProvider);
    }

}
