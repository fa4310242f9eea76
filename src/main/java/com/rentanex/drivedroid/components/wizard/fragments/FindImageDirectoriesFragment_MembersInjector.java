/*
 * Fills the upgradeStore field of a FindImageDirectoriesFragment from a held
 * Provider<UpgradeStore>, following Dagger's MembersInjector contract. The provider is captured
 * once and asked again on every injectMembers call.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.drivedroid.components.upgrade.UpgradeStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindImageDirectoriesFragment_MembersInjector implements MembersInjector<FindImageDirectoriesFragment> {
  private final Provider<UpgradeStore> upgradeStoreProvider;

  public FindImageDirectoriesFragment_MembersInjector(
      Provider<UpgradeStore> upgradeStoreProvider) {
    assert upgradeStoreProvider != null;
    this.upgradeStoreProvider = upgradeStoreProvider;
  }

  public static MembersInjector<FindImageDirectoriesFragment> create(
      Provider<UpgradeStore> upgradeStoreProvider) {
    return new FindImageDirectoriesFragment_MembersInjector(upgradeStoreProvider);
  }

  @Override
  public void injectMembers(FindImageDirectoriesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this fragment shares its UpgradeStore with UpgradeProgressFragment depends only on
    // what the provider returns.
    instance.upgradeStore = upgradeStoreProvider.get();
  }
}
