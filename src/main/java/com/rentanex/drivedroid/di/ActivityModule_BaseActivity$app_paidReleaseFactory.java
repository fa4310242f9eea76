/*
 * Gives Dagger the BaseActivity from ActivityModule.provideBaseActivity(), routing both get() and
 * the static provide through one null-checked call.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.activities.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_BaseActivity$app_paidReleaseFactory implements Factory<BaseActivity> {
  private final ActivityModule module;

  public ActivityModule_BaseActivity$app_paidReleaseFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return provide(module);
  }

  public static BaseActivity provide(ActivityModule module) {
    return provideNonNull(module);
  }

  public static ActivityModule_BaseActivity$app_paidReleaseFactory create(ActivityModule module) {
    return new ActivityModule_BaseActivity$app_paidReleaseFactory(module);
  }

  public static BaseActivity provideNonNull(ActivityModule module) {
    // A null from the module becomes a NullPointerException carrying this message, so injection
    // sites asking for BaseActivity are guaranteed a non-null value.
    return Preconditions.checkNotNull(module.provideBaseActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
