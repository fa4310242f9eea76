/*
 * Hands Dagger the Activity that ActivityModule.provideActivity() returns, and fails fast if that
 * method yields null.
 */
package com.rentanex.drivedroid.di;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_Activity$app_paidReleaseFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_Activity$app_paidReleaseFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provide(module);
  }

  public static Activity provide(ActivityModule module) {
    return provideNonNull(module);
  }

  public static ActivityModule_Activity$app_paidReleaseFactory create(ActivityModule module) {
    return new ActivityModule_Activity$app_paidReleaseFactory(module);
  }

  public static Activity provideNonNull(ActivityModule module) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so callers of get() or provide() never receive a null Activity.
    return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
