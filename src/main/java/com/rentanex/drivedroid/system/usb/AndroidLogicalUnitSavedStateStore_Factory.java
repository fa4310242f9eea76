/*
 * Dagger factory that builds an AndroidLogicalUnitSavedStateStore from a SharedPreferences
 * provider; get delegates to the static newInstance, and create only wraps the provider without
 * fetching from it.
 */
package com.rentanex.drivedroid.system.usb;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidLogicalUnitSavedStateStore_Factory implements Factory<AndroidLogicalUnitSavedStateStore> {
  private final Provider<SharedPreferences> provider;

  @Override
  public AndroidLogicalUnitSavedStateStore get() {
    return newInstance(provider);
  }

  public AndroidLogicalUnitSavedStateStore_Factory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static AndroidLogicalUnitSavedStateStore newInstance(
      Provider<SharedPreferences> provider) {
    // The provider is asked on every call, so each get yields a new store built around whatever
    // SharedPreferences the provider returns then.
    return new AndroidLogicalUnitSavedStateStore(provider.get());
  }

  public static AndroidLogicalUnitSavedStateStore_Factory create(
      Provider<SharedPreferences> provider) {
    return new AndroidLogicalUnitSavedStateStore_Factory(provider);
  }
}
