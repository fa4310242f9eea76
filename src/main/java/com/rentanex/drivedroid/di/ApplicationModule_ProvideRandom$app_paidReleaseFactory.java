/*
 * Exposes the Random from ApplicationModule.provideRandom() to Dagger, null-checked on each
 * request.
 */
package com.rentanex.drivedroid.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

public final class ApplicationModule_ProvideRandom$app_paidReleaseFactory implements Factory<Random> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRandom$app_paidReleaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Random get() {
    return provide(module);
  }

  public static Random provide(ApplicationModule module) {
    return provideNonNull(module);
  }

  public static ApplicationModule_ProvideRandom$app_paidReleaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideRandom$app_paidReleaseFactory(module);
  }

  public static Random provideNonNull(ApplicationModule module) {
    // Whether callers share one Random or get a new one per call depends on provideRandom and the
    // binding's scope; a null return throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
