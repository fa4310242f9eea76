/*
 * Supplies the OkHttpClient that ApplicationModule.provideOkHttpClient builds from a Context,
 * which is taken from contextProvider each time get() runs.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideOkHttpClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The module is called on every get(). Whether repeated calls share one client is decided by the
   * module. A null result throws a NullPointerException.
   */
  @Override
  public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideOkHttpClientFactory(module, contextProvider);
  }
}
