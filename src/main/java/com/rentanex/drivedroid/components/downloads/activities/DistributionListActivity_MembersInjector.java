/*
 * Sets the downloadImageStore field of a DistributionListActivity from a provider. injectMembers
 * casts and delegates to injectActivity, which fetches the store and hands it to the static
 * setter, usable on its own when a store is already at hand.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import com.rentanex.drivedroid.components.images.DownloadImageStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DistributionListActivity_MembersInjector implements MembersInjector {
  private Provider<DownloadImageStore> downloadImageStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    injectActivity((DistributionListActivity) instance);
  }

  public void injectActivity(DistributionListActivity instance) {
    injectDownloadImageStore(instance, downloadImageStoreProvider.get());
  }

  public static void injectDownloadImageStore(DistributionListActivity instance,
      DownloadImageStore downloadImageStore) {
    instance.downloadImageStore = downloadImageStore;
  }
}
