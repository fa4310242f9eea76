/*
 * Builds the Picasso image loader from two inputs, a Context and an OkHttpClient, each taken from
 * its own provider and passed to ApplicationModule.providePicasso. Both providers are resolved on
 * every get(). The Context is resolved first, because Java evaluates arguments left to right.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  /**
   * Lets Picasso use an OkHttpClient supplied from elsewhere in the graph rather than one created
   * in this class.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApplicationModule_ProvidePicassoFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * If either provider throws, the module is never called. A null Picasso from the module becomes
   * a NullPointerException.
   */
  @Override
  public Picasso get() {  
    return Preconditions.checkNotNull(
        module.providePicasso(contextProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    return new ApplicationModule_ProvidePicassoFactory(module, contextProvider, okHttpClientProvider);
  }
}
