/*
 * Supplies SharedPreferences from ApplicationModule.provideSharedPreferences, fed with a Context
 * taken from contextProvider. get() resolves the Context and then calls the overload that makes
 * the module call and checks the result for null.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSharedPreferences$app_paidReleaseFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  /**
   * Queried on every get(), so the preferences are opened from whichever Context the Context
   * binding yields at that moment.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSharedPreferences$app_paidReleaseFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provide(module, contextProvider);
  }

  public static SharedPreferences provide(ApplicationModule module,
      Provider<Context> contextProvider) {
    // Which preferences file is opened is decided inside provideSharedPreferences, and this
    // factory adds no caching of its own.
    return provide(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideSharedPreferences$app_paidReleaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSharedPreferences$app_paidReleaseFactory(module, contextProvider);
  }

  public static SharedPreferences provide(ApplicationModule module, Context context) {
    // checkNotNull turns a null from the module into a NullPointerException with this message, so
    // injected SharedPreferences are never null.
    return Preconditions.checkNotNull(module.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
