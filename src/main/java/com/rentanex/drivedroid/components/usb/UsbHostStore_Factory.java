/*
 * Creates UsbHostStore objects from three providers: Context, Preferences and IO. get() calls
 * buildInstance, which passes the stored providers to the static provideInstance. provideInstance
 * reads each one and calls the UsbHostStore constructor.
 */
package com.rentanex.drivedroid.components.usb;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.common.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsbHostStore_Factory implements Factory<UsbHostStore> {
  private final Provider<Context> contextProvider;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<IO> ioProvider;

  @Override
  public UsbHostStore get() {
    // No caching happens here; each get() yields a separate UsbHostStore.
    return buildInstance();
  }

  public UsbHostStore buildInstance() {
    return provideInstance(contextProvider, preferencesProvider, ioProvider);
  }

  public static UsbHostStore provideInstance(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IO> ioProvider) {
    // The providers are read in argument order: context, preferences, then io. If one throws, no
    // store is built.
    return new UsbHostStore(contextProvider.get(), preferencesProvider.get(), ioProvider.get());
  }

  /**
   * Only stores the providers; nothing is read until get() is called.
   */
  public static UsbHostStore_Factory create(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IO> ioProvider) {
    return new UsbHostStore_Factory(contextProvider, preferencesProvider, ioProvider);
  }

  public UsbHostStore_Factory(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IO> ioProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioProvider = ioProvider;
  }
}
