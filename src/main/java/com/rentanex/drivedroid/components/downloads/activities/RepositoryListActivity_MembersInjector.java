/*
 * Dagger injector for RepositoryListActivity, which has no injected fields of its own. It checks
 * for a null target and then assigns the activityResultManager field inherited from BaseActivity.
 * It does this through BaseActivity_MembersInjector.injectBaseActivity, passing along the provider
 * it was built with.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import com.rentanex.common.managers.ActivityResultManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryListActivity_MembersInjector implements MembersInjector<RepositoryListActivity> {
  private final Provider<ActivityResultManager> activityResultManagerProvider;

  public RepositoryListActivity_MembersInjector(Provider<ActivityResultManager> activityResultManagerProvider) {  
    assert activityResultManagerProvider != null;
    this.activityResultManagerProvider = activityResultManagerProvider;
  }

  public static MembersInjector<RepositoryListActivity> create(Provider<ActivityResultManager> activityResultManagerProvider) {  
    return new RepositoryListActivity_MembersInjector(activityResultManagerProvider);
  }

  @Override
  public void injectMembers(RepositoryListActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Reuses the base injector so the inherited field is filled the same way as for any
    // BaseActivity.
    com.rentanex.common.activities.BaseActivity_MembersInjector.injectBaseActivity(
        instance, activityResultManagerProvider) ;
  }
}
