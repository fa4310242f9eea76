/*
 * Supplies an OkHttpClient built by ApplicationModule.provideOkHttpClient from a Context taken
 * from contextProvider. get() resolves the Context and then calls the overload that makes the
 * module call and checks its result for null.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClient$app_paidReleaseFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  /**
   * Asked for a Context on every get(), so each client the module builds receives the Context the
   * binding yields at that moment.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideOkHttpClient$app_paidReleaseFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provide(module, contextProvider);
  }

  public static OkHttpClient provide(ApplicationModule module, Provider<Context> contextProvider) {
    // How the client is configured and whether it is reused is decided in provideOkHttpClient and
    // by the binding's scope, not here.
    return provide(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideOkHttpClient$app_paidReleaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideOkHttpClient$app_paidReleaseFactory(module, contextProvider);
  }

  public static OkHttpClient provide(ApplicationModule module, Context context) {
    // A null client from the module becomes a NullPointerException with this message instead of
    // reaching consumers.
    return Preconditions.checkNotNull(module.provideOkHttpClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
