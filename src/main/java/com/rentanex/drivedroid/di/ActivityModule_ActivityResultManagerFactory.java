/*
 * Supplies an ActivityResultManager by passing the Activity from activityProvider to
 * ActivityModule.provideActivityResultManager. The constructor only stores the module and the
 * provider, and get() does all the work each time it is called. No result is cached, so every
 * get() resolves the Activity again and calls the module again.
 */
package com.rentanex.drivedroid.di;

import android.app.Activity;

import com.rentanex.common.managers.ActivityResultManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ActivityResultManagerFactory implements Factory<ActivityResultManager> {
  private final ActivityModule module;
  private final Provider<Activity> activityProvider;

  public ActivityModule_ActivityResultManagerFactory(ActivityModule module,
      Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  /**
   * A null result from the module is never returned: it throws a NullPointerException carrying the
   * message below.
   */
  @Override
  public ActivityResultManager get() {  
    return Preconditions.checkNotNull(
        module.provideActivityResultManager(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Passes both arguments straight to the constructor, so the same non-null assertions apply.
   */
  public static Factory<ActivityResultManager> create(
      ActivityModule module, Provider<Activity> activityProvider) {  
    return new ActivityModule_ActivityResultManagerFactory(module, activityProvider);
  }
}
