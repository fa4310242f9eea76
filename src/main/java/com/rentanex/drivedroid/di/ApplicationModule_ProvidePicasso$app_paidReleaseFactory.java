/*
 * Builds the Picasso instance through ApplicationModule.providePicasso, which needs both a Context
 * and an OkHttpClient. get() resolves the two from their providers and passes them to the overload
 * that makes the module call and checks its result. Because the OkHttpClient comes from its own
 * binding, the client's configuration is decided in provideOkHttpClient rather than here.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvidePicasso$app_paidReleaseFactory implements Factory<Picasso> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the HTTP client handed to Picasso, and is resolved on every get() just like
   * contextProvider.
   */
  private final Provider<OkHttpClient> clientProvider;

  public ApplicationModule_ProvidePicasso$app_paidReleaseFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    return provide(module, contextProvider, clientProvider);
  }

  public static Picasso provide(ApplicationModule module, Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider) {
    // Java evaluates arguments left to right, so the Context is obtained before the OkHttpClient;
    // a failure resolving the Context means clientProvider is never queried.
    return provide(module, contextProvider.get(), clientProvider.get());
  }

  public static ApplicationModule_ProvidePicasso$app_paidReleaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider) {
    return new ApplicationModule_ProvidePicasso$app_paidReleaseFactory(module, contextProvider, clientProvider);
  }

  public static Picasso provide(ApplicationModule module, Context context, OkHttpClient client) {
    // Both dependencies are already resolved here, so only the Picasso reference is checked; a
    // null throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePicasso(context, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
