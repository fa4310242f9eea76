/*
 * Sets two fields of a RepositoryListFragment, a repository info store and a billing store, each
 * from its own provider. injectMembers casts and calls injectFragment, which fetches both and
 * assigns them through two static setters in that order.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import com.rentanex.drivedroid.components.downloads.sources.RepositoryInfoStore;
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryListFragment_MembersInjector implements MembersInjector {
  private Provider<RepositoryInfoStore> repositoryInfoStoreProvider;

  private Provider<DriveDroidBillingStore> billingStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFragment((RepositoryListFragment) instance);
  }

  public void injectFragment(RepositoryListFragment instance) {
    injectRepositoryInfoStore(instance, repositoryInfoStoreProvider.get());
    injectBillingStore(instance, billingStoreProvider.get());
  }

  public static void injectRepositoryInfoStore(RepositoryListFragment instance,
      RepositoryInfoStore repositoryInfoStore) {
    instance.repositoryInfoStore = repositoryInfoStore;
  }

  public static void injectBillingStore(RepositoryListFragment instance,
      DriveDroidBillingStore billingStore) {
    // The billingStore parameter lands in the field named driveDroidBillingStore.
    instance.driveDroidBillingStore = billingStore;
  }
}
