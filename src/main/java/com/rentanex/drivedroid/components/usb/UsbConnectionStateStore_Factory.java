/*
 * Builds UsbConnectionStateStore instances from a Context provider and a RootIO provider. get()
 * goes through buildInstance to the static provideInstance, which reads both providers and calls
 * the constructor. create() only wraps the two providers.
 */
package com.rentanex.drivedroid.components.usb;

import android.content.Context;

import com.rentanex.common.rx.RootIO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsbConnectionStateStore_Factory implements Factory<UsbConnectionStateStore> {
  private final Provider<Context> contextProvider;
  private final Provider<RootIO> rootIOProvider;

  @Override
  public UsbConnectionStateStore get() {
    // Every call makes a new store. Any sharing must come from how this factory is bound.
    return buildInstance();
  }

  public UsbConnectionStateStore buildInstance() {
    return provideInstance(contextProvider, rootIOProvider);
  }

  public static UsbConnectionStateStore provideInstance(
      Provider<Context> contextProvider, Provider<RootIO> rootIOProvider) {
    // Both providers are read here, each time a store is built, not when the factory is created.
    return new UsbConnectionStateStore(contextProvider.get(), rootIOProvider.get());
  }

  /**
   * Static helper equal to calling the constructor; it builds nothing itself.
   */
  public static UsbConnectionStateStore_Factory create(
      Provider<Context> contextProvider, Provider<RootIO> rootIOProvider) {
    return new UsbConnectionStateStore_Factory(contextProvider, rootIOProvider);
  }

  public UsbConnectionStateStore_Factory(
      Provider<Context> contextProvider, Provider<RootIO> rootIOProvider) {
    this.contextProvider = contextProvider;
    this.rootIOProvider = rootIOProvider;
  }
}
