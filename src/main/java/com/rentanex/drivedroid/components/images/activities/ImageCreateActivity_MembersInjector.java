/*
 * Dagger injector for ImageCreateActivity that fills three fields from providers given at
 * construction. It first delegates the inherited activityResultManager to
 * BaseActivity_MembersInjector.injectBaseActivity. It then assigns imageDirectoryStore and
 * preferences, calling each provider's get once per injection.
 */
package com.rentanex.drivedroid.components.images.activities;

import com.rentanex.common.managers.ActivityResultManager;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageCreateActivity_MembersInjector implements MembersInjector<ImageCreateActivity> {
  private final Provider<ActivityResultManager> activityResultManagerProvider;
  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;
  private final Provider<Preferences> preferencesProvider;

  /**
   * Each provider is checked with an assert, which only fires when assertions are enabled, before
   * being stored.
   */
  public ImageCreateActivity_MembersInjector(Provider<ActivityResultManager> activityResultManagerProvider, Provider<ImageDirectoryStore> imageDirectoryStoreProvider, Provider<Preferences> preferencesProvider) {  
    assert activityResultManagerProvider != null;
    this.activityResultManagerProvider = activityResultManagerProvider;
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ImageCreateActivity> create(Provider<ActivityResultManager> activityResultManagerProvider, Provider<ImageDirectoryStore> imageDirectoryStoreProvider, Provider<Preferences> preferencesProvider) {  
    return new ImageCreateActivity_MembersInjector(activityResultManagerProvider, imageDirectoryStoreProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ImageCreateActivity instance) {  
    // A null activity is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base field is filled first through the shared static helper, then this activity's own
    // fields.
    com.rentanex.common.activities.BaseActivity_MembersInjector.injectBaseActivity(
        instance, activityResultManagerProvider) ;
    instance.imageDirectoryStore = imageDirectoryStoreProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
