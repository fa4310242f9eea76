/*
 * Supplies ResizeImageStore objects for Dagger from a Context provider; get() and the static
 * provideInstance() share the same construction path, and create() builds the factory.
 */
package com.rentanex.drivedroid.components.images;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResizeImageStore_Factory implements Factory<ResizeImageStore> {
  private final Provider<Context> contextProvider;

  public ResizeImageStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResizeImageStore get() {
    return provideInstance(contextProvider);
  }

  public static ResizeImageStore provideInstance(Provider<Context> contextProvider) {
    // The Context provider is asked again for every store built.
    return new ResizeImageStore(contextProvider.get());
  }

  public static ResizeImageStore_Factory create(Provider<Context> contextProvider) {
    return new ResizeImageStore_Factory(contextProvider);
  }
}
