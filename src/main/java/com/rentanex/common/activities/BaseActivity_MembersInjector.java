/*
 * Lets Dagger fill a BaseActivity's activityResultManager field from a Provider. The injector
 * holds the provider given at construction and calls its get on each injection. The static
 * injectBaseActivity does the same assignment without the null check, so injectors for subclasses
 * can reuse it.
 */
package com.rentanex.common.activities;

import com.rentanex.common.managers.ActivityResultManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the single activityResultManager field of BaseActivity.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ActivityResultManager> activityResultManagerProvider;

  public BaseActivity_MembersInjector(Provider<ActivityResultManager> activityResultManagerProvider) {  
    assert activityResultManagerProvider != null;
    this.activityResultManagerProvider = activityResultManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<ActivityResultManager> activityResultManagerProvider) {  
    return new BaseActivity_MembersInjector(activityResultManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {  
    // A null target is rejected with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityResultManager = activityResultManagerProvider.get();
  }

  /**
   * Shared entry point for subclass injectors, which make their own null check first.
   */
  public static void injectBaseActivity(BaseActivity instance, Provider<ActivityResultManager> activityResultManagerProvider) {  
    instance.activityResultManager = activityResultManagerProvider.get();
  }
}
