/*
 * Supplies an UpgradeWizardActivity with a VersionStore. injectMembers casts the object and calls
 * injectFields, which gets one VersionStore from its provider and passes it to injectVersionStore.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeWizardActivity_MembersInjector implements MembersInjector {
  private Provider<VersionStore> versionStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException if the object is not an UpgradeWizardActivity.
    this.injectFields((UpgradeWizardActivity) instance);
  }

  public void injectFields(UpgradeWizardActivity instance) {
    injectVersionStore(instance, this.versionStoreProvider.get());
  }

  /**
   * Writes the field directly, bypassing any provider.
   */
  public static void injectVersionStore(UpgradeWizardActivity instance, VersionStore versionStore) {
    instance.versionStore = versionStore;
  }
}
