/*
 * Injects a SettingsActivity by handing the held ActivityResultManager provider to
 * BaseActivity_MembersInjector.injectBaseActivity. This injector assigns no SettingsActivity
 * fields of its own; everything it does goes through the base-activity injector.
 */
package com.rentanex.drivedroid.components.preferences;

import com.rentanex.common.activities.BaseActivity_MembersInjector;
import com.rentanex.common.managers.ActivityResultManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<ActivityResultManager> activityResultManagerProvider;

  public SettingsActivity_MembersInjector(
      Provider<ActivityResultManager> activityResultManagerProvider) {
    assert activityResultManagerProvider != null;
    this.activityResultManagerProvider = activityResultManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<ActivityResultManager> activityResultManagerProvider) {
    return new SettingsActivity_MembersInjector(activityResultManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider itself rather than a resolved instance, leaving the base injector to
    // decide when to call get().
    BaseActivity_MembersInjector.injectBaseActivity(instance, activityResultManagerProvider);
  }
}
