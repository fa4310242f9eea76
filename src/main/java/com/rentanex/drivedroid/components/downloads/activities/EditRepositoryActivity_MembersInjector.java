/*
 * Sets the repositoryInfoStore field of an EditRepositoryActivity. injectMembers casts the object
 * and calls injectActivity, which fetches one store from the provider per call and passes it to
 * the static injectRepositoryInfoStore, which only assigns the field.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import com.rentanex.drivedroid.components.downloads.sources.RepositoryInfoStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditRepositoryActivity_MembersInjector implements MembersInjector {
  private Provider<RepositoryInfoStore> repositoryInfoStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    injectActivity((EditRepositoryActivity) instance);
  }

  public void injectActivity(EditRepositoryActivity instance) {
    injectRepositoryInfoStore(instance, repositoryInfoStoreProvider.get());
  }

  public static void injectRepositoryInfoStore(EditRepositoryActivity instance,
      RepositoryInfoStore repositoryInfoStore) {
    instance.repositoryInfoStore = repositoryInfoStore;
  }
}
