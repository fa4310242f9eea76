/*
 * Exposes ApplicationModule.getContext() to Dagger as the Context binding, null-checked on every
 * request.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideContext$app_paidReleaseFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContext$app_paidReleaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provide(module);
  }

  public static Context provide(ApplicationModule module) {
    return provideNonNull(module);
  }

  public static ApplicationModule_ProvideContext$app_paidReleaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideContext$app_paidReleaseFactory(module);
  }

  public static Context provideNonNull(ApplicationModule module) {
    // This reads getContext() rather than a @Provides-named method, and a null return throws a
    // NullPointerException with the message shown instead of injecting null.
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
