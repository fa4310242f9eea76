/*
 * Produces an ActivityResultManager by passing an Activity from a separate Provider into
 * ActivityModule.provideActivityResultManager. get() first resolves the Activity, then calls the
 * static overload that makes the module call and checks the result for null.
 */
package com.rentanex.drivedroid.di;

import android.app.Activity;

import com.rentanex.common.managers.ActivityResultManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ActivityResultManager$app_paidReleaseFactory implements Factory<ActivityResultManager> {
  private final ActivityModule module;

  /**
   * This provider is queried on every get() rather than once at construction, so the Activity
   * handed to the module is whatever the binding yields at that moment.
   */
  private final Provider<Activity> activityProvider;

  public ActivityModule_ActivityResultManager$app_paidReleaseFactory(ActivityModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ActivityResultManager get() {
    return provide(module, activityProvider);
  }

  public static ActivityResultManager provide(ActivityModule module, Provider<Activity> activityProvider) {
    // The Activity is resolved before the module is called, so a failure inside activityProvider
    // surfaces here and the module method never runs.
    return provide(module, activityProvider.get());
  }

  public static ActivityModule_ActivityResultManager$app_paidReleaseFactory create(ActivityModule module,
      Provider<Activity> activityProvider) {
    return new ActivityModule_ActivityResultManager$app_paidReleaseFactory(module, activityProvider);
  }

  public static ActivityResultManager provide(ActivityModule module, Activity activity) {
    // If the module returns null, the call ends in a NullPointerException with the message below
    // instead of handing out a null manager.
    return Preconditions.checkNotNull(module.provideActivityResultManager(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
