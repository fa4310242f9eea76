/*
 * Dagger injector for ImageListActivity. It rejects a null target, then fills only the
 * activityResultManager field inherited from BaseActivity. It does so by passing its stored
 * provider to BaseActivity_MembersInjector.injectBaseActivity.
 */
package com.rentanex.drivedroid.components.images.activities;

import com.rentanex.common.managers.ActivityResultManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageListActivity_MembersInjector implements MembersInjector<ImageListActivity> {
  private final Provider<ActivityResultManager> activityResultManagerProvider;

  public ImageListActivity_MembersInjector(Provider<ActivityResultManager> activityResultManagerProvider) {  
    assert activityResultManagerProvider != null;
    this.activityResultManagerProvider = activityResultManagerProvider;
  }

  public static MembersInjector<ImageListActivity> create(Provider<ActivityResultManager> activityResultManagerProvider) {  
    return new ImageListActivity_MembersInjector(activityResultManagerProvider);
  }

  @Override
  public void injectMembers(ImageListActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the base injector, since this activity declares no injected fields of its own.
    com.rentanex.common.activities.BaseActivity_MembersInjector.injectBaseActivity(
        instance, activityResultManagerProvider) ;
  }
}
