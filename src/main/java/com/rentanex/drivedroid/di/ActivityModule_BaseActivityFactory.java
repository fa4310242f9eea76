/*
 * Wraps one ActivityModule and calls its provideBaseActivity() each time get() runs, caching
 * nothing and turning a null result into a NullPointerException.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.activities.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the BaseActivity returned by the module's provideBaseActivity(). It needs no other dependency.
 */
public final class ActivityModule_BaseActivityFactory implements Factory<BaseActivity> {
  private final ActivityModule module;

  /**
   * The assert runs only when assertions are enabled. Otherwise a null module is stored and fails
   * at the first get().
   */
  public ActivityModule_BaseActivityFactory(ActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseActivity get() {  
    return Preconditions.checkNotNull(
        module.provideBaseActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseActivity> create(ActivityModule module) {  
    return new ActivityModule_BaseActivityFactory(module);
  }
}
