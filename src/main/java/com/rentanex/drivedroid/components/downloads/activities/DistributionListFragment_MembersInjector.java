/*
 * Sets the repositoryStore field of a DistributionListFragment from a provider. injectMembers
 * casts and delegates to injectFragment, which fetches the store and passes it to the static
 * setter; a wrongly typed argument throws ClassCastException.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import com.rentanex.drivedroid.components.downloads.sources.RepositoryStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DistributionListFragment_MembersInjector implements MembersInjector {
  private Provider<RepositoryStore> repositoryStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFragment((DistributionListFragment) instance);
  }

  public void injectFragment(DistributionListFragment instance) {
    injectRepositoryStore(instance, repositoryStoreProvider.get());
  }

  public static void injectRepositoryStore(DistributionListFragment instance,
      RepositoryStore repositoryStore) {
    instance.repositoryStore = repositoryStore;
  }
}
