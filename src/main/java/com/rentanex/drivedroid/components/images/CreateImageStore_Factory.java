/*
 * Builds CreateImageStore objects for Dagger from a Context provider; get() and the static
 * provideInstance() share one construction path, and create() wraps a provider into a factory.
 */
package com.rentanex.drivedroid.components.images;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateImageStore_Factory implements Factory<CreateImageStore> {
  private final Provider<Context> contextProvider;

  public CreateImageStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CreateImageStore get() {
    // Each call builds a new CreateImageStore rather than caching one.
    return provideInstance(contextProvider);
  }

  public static CreateImageStore provideInstance(Provider<Context> contextProvider) {
    return new CreateImageStore(contextProvider.get());
  }

  public static CreateImageStore_Factory create(Provider<Context> contextProvider) {
    return new CreateImageStore_Factory(contextProvider);
  }
}
