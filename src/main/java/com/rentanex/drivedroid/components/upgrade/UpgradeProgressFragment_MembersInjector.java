/*
 * Supplies an UpgradeProgressFragment with an UpgradeStore and an IdleTracker through Dagger's
 * MembersInjector contract. It holds one provider per field and resolves both on every
 * injectMembers call. The constructor's null checks are assert statements, so they run only when
 * Java assertions are enabled.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.common.rx.IdleTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeProgressFragment_MembersInjector implements MembersInjector<UpgradeProgressFragment> {
  private final Provider<UpgradeStore> upgradeStoreProvider;

  private final Provider<IdleTracker> idleTrackerProvider;

  public UpgradeProgressFragment_MembersInjector(Provider<UpgradeStore> upgradeStoreProvider,
      Provider<IdleTracker> idleTrackerProvider) {
    assert upgradeStoreProvider != null;
    this.upgradeStoreProvider = upgradeStoreProvider;
    assert idleTrackerProvider != null;
    this.idleTrackerProvider = idleTrackerProvider;
  }

  public static MembersInjector<UpgradeProgressFragment> create(
      Provider<UpgradeStore> upgradeStoreProvider, Provider<IdleTracker> idleTrackerProvider) {
    return new UpgradeProgressFragment_MembersInjector(upgradeStoreProvider, idleTrackerProvider);
  }

  @Override
  public void injectMembers(UpgradeProgressFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in order, store first and then tracker, and each get() may create or reuse an
    // object depending on the provider's binding.
    instance.upgradeStore = upgradeStoreProvider.get();
    instance.idleTracker = idleTrackerProvider.get();
  }
}
