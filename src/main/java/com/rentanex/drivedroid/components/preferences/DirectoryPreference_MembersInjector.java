/*
 * Fills the @Inject field of a DirectoryPreference through Dagger's MembersInjector contract. The
 * ActivityResultManager provider is captured at construction and queried on each injectMembers
 * call, and its result is assigned straight to the package-visible field.
 */
package com.rentanex.drivedroid.components.preferences;

import com.rentanex.common.managers.ActivityResultManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryPreference_MembersInjector implements MembersInjector<DirectoryPreference> {
  private final Provider<ActivityResultManager> activityResultManagerProvider;

  public DirectoryPreference_MembersInjector(
      Provider<ActivityResultManager> activityResultManagerProvider) {
    assert activityResultManagerProvider != null;
    this.activityResultManagerProvider = activityResultManagerProvider;
  }

  public static MembersInjector<DirectoryPreference> create(
      Provider<ActivityResultManager> activityResultManagerProvider) {
    return new DirectoryPreference_MembersInjector(activityResultManagerProvider);
  }

  @Override
  public void injectMembers(DirectoryPreference instance) {
    // Rejects null up front with a clear message rather than failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() happens on every injection, so whether instances are shared depends on the
    // provider's binding.
    instance.activityResultManager = activityResultManagerProvider.get();
  }
}
