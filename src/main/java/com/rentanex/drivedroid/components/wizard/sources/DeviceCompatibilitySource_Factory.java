/*
 * Supplies DeviceCompatibilitySource instances to Dagger: create wraps two providers, and each get
 * or newInstance call pulls an HTTP client and a Gson from them and builds a new source, so
 * nothing is cached here.
 */
package com.rentanex.drivedroid.components.wizard.sources;

import com.google.gson.Gson;
import com.koushikdutta.async.http.AsyncHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceCompatibilitySource_Factory implements Factory<DeviceCompatibilitySource> {
  private final Provider<AsyncHttpClient> clientProvider;
  private final Provider<Gson> gsonProvider;

  @Override
  public DeviceCompatibilitySource get() {
    return newInstance();
  }

  /**
   * The asserts reject null providers only when Java assertions are enabled; otherwise a null
   * shows up later as a NullPointerException in newInstance.
   */
  public DeviceCompatibilitySource_Factory(Provider<AsyncHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public DeviceCompatibilitySource newInstance() {
    return new DeviceCompatibilitySource(clientProvider.get(), gsonProvider.get());
  }

  public static Factory<DeviceCompatibilitySource> create(Provider<AsyncHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new DeviceCompatibilitySource_Factory(clientProvider, gsonProvider);
  }
}
